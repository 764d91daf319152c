// Stand-in for the youmi ad SDK: the base of its managers, holding the context they were made with.
package net.youmi.android.b;

import android.content.Context;

public class e {
    protected Context a;

    public e(Context context) {
        a = context;
    }
}

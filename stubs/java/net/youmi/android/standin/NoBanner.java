// Stand-in for the youmi ad SDK's banner ads: there are none, so no banner view is given.
package net.youmi.android.standin;

import android.content.Context;
import android.view.View;

public class NoBanner {
    public static NoBanner create(Context context) {
        return new NoBanner();
    }

    public View bannerView() {
        return null;
    }
}

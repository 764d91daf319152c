// Stand-in for the youmi points account: the balance is kept on this device (prefs "youmi_points").
// Nothing here earns or spends points, so the registered callbacks are never called.
package net.youmi.android.offers;

import android.content.Context;
import android.content.SharedPreferences;

public class PointsManager {
    private static PointsManager instance;
    private final SharedPreferences store;

    private PointsManager(Context context) {
        store = context.getApplicationContext().getSharedPreferences("youmi_points", Context.MODE_PRIVATE);
    }

    public static synchronized PointsManager getInstance(Context context) {
        if (instance == null) instance = new PointsManager(context);
        return instance;
    }

    public float queryPoints() {
        return store.getFloat("points", 0f);
    }

    public void registerNotify(PointsChangeNotify notify) {
    }

    public void unRegisterNotify(PointsChangeNotify notify) {
    }

    public void registerPointsEarnNotify(PointsEarnNotify notify) {
    }

    public void unRegisterPointsEarnNotify(PointsEarnNotify notify) {
    }
}

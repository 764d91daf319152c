// Stand-in for the youmi points account: the balance is kept on this device (prefs "youmi_points")
// and every change is reported to the registered PointsChangeNotify callbacks.
package net.youmi.android.offers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class PointsManager {
    private static PointsManager instance;
    private final SharedPreferences store;
    private final List<PointsChangeNotify> changeNotifies = new ArrayList<>();
    private final List<PointsEarnNotify> earnNotifies = new ArrayList<>();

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

    /** Takes points off the balance if it holds enough. */
    public boolean spendPoints(float points) {
        float balance = queryPoints();
        if (points <= 0 || balance < points) return false;
        store.edit().putFloat("points", balance - points).commit();
        for (PointsChangeNotify notify : new ArrayList<>(changeNotifies)) notify.onPointBalanceChange(balance - points);
        return true;
    }

    public void registerNotify(PointsChangeNotify notify) {
        if (!changeNotifies.contains(notify)) changeNotifies.add(notify);
    }

    public void unRegisterNotify(PointsChangeNotify notify) {
        changeNotifies.remove(notify);
    }

    public void registerPointsEarnNotify(PointsEarnNotify notify) {
        if (!earnNotifies.contains(notify)) earnNotifies.add(notify);
    }

    public void unRegisterPointsEarnNotify(PointsEarnNotify notify) {
        earnNotifies.remove(notify);
    }
}

// Stand-in for the youmi offers wall: it has no offers to show.
package net.youmi.android.offers;

import android.content.Context;
import android.widget.Toast;

public class OffersManager {
    private static OffersManager instance;
    private final Context context;

    private OffersManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized OffersManager getInstance(Context context) {
        if (instance == null) instance = new OffersManager(context);
        return instance;
    }

    /**
     * Shows only a toast saying there are no points tasks, where the library's call opens its
     * offers wall.
     */
    public void showOffersWall() {
        Toast.makeText(context, "暂无积分任务", Toast.LENGTH_SHORT).show();
    }

    public void onAppLaunch() {
    }

    public void onAppExit() {
    }
}

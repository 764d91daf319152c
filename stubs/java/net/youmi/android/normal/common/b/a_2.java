// Stand-in for the youmi ad SDK: where its managers leave the context and listener of the latest call.
package net.youmi.android.normal.common.b;

import android.content.Context;

import net.youmi.android.normal.banner.BannerViewListener;
import net.youmi.android.normal.spot.SpotListener;

public class a_2 {
    private static a_2 instance;
    private Context context;
    private SpotListener spotListener;
    private BannerViewListener bannerListener;

    public static synchronized a_2 a() {
        if (instance == null) instance = new a_2();
        return instance;
    }

    public void a(Context context) {
        this.context = context;
    }

    public void a(SpotListener listener) {
        spotListener = listener;
    }

    public void a(BannerViewListener listener) {
        bannerListener = listener;
    }

    public SpotListener spotListener() {
        return spotListener;
    }
}

// Stand-in for the youmi ad SDK's spot and splash ads: there are none. Each show reports "no ad"
// (1) to the listener; the splash then goes on to the settings' target screen.
package net.youmi.android.standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import net.youmi.android.normal.spot.SpotListener;

public class NoSpot {
    private static final int NO_AD = 1;

    public static NoSpot create(Context context) {
        return new NoSpot();
    }

    /** What SplashViewSettings fills in: the target screen and the container. */
    public static class SplashView {
        Class<?> target;

        public void target(Class<?> target) {
            this.target = target;
        }

        public void container(ViewGroup container, ViewGroup.LayoutParams params) {
        }
    }

    private static void noAd() {
        SpotListener listener = net.youmi.android.normal.common.b.a_2.a().spotListener();
        if (listener != null) listener.onShowFailed(NO_AD);
    }

    public Object newSplashView() {
        return new SplashView();
    }

    public void showSplash(Context context, Object splashView) {
        noAd();
        Class<?> target = ((SplashView) splashView).target;
        if (target != null) {
            context.startActivity(new Intent(context, target));
            if (context instanceof Activity) ((Activity) context).finish();
        }
    }

    public void show(Context context) {
        noAd();
    }

    public void showSlideable(Context context) {
        noAd();
    }

    public View nativeSpot(Context context) {
        noAd();
        return null;
    }

    public boolean checkConfig() {
        return false;
    }

    public boolean isShowing() {
        return false;
    }

    public boolean isSlideableShowing() {
        return false;
    }

    public void hide() {
    }

    public void hideSlideable() {
    }

    public void imageType(int type) {
    }

    public void animationType(int type) {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void destroy() {
    }
}

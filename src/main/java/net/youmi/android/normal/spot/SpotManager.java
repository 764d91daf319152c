/*
 * Singleton front for spot, slideable and splash displays whose work is done by an object d of
 * class c, both created lazily in a() through c_2 from a_2 values and the context field a. Each
 * public method calls a() first, then makes one c_2 call that names its operation through a_2, and
 * catches every exception, so failures show as null, false or nothing. The show and native methods
 * first register the context and the listener with the common b.a_2 instance. onDestroy clears c,
 * d and the singleton, so the next getInstance starts over.
 */
package net.youmi.android.normal.spot;

import android.content.Context;
import android.view.View;

import net.youmi.android.b.e;
import net.youmi.android.h.c_2;
import net.youmi.android.normal.common.a.a_2;

public final class SpotManager extends e {

    /**
     * Values passed unchanged to setAnimationType; the constants are not checked there.
     */
    public static final int ANIMATION_TYPE_NONE = 1;

    public static final int ANIMATION_TYPE_SIMPLE = 2;

    public static final int ANIMATION_TYPE_ADVANCED = 3;

    /**
     * Values for setImageType, likewise passed through unchecked.
     */
    public static final int IMAGE_TYPE_HORIZONTAL = 1;

    public static final int IMAGE_TYPE_VERTICAL = 2;

    private Class c = null;
    private Object d;

    private static SpotManager b;

    private SpotManager(Context context) {
        super(context);
    }

    /**
     * Fills c, then d, only while each is null; if building c fails, d stays null and later calls
     * end in their catch blocks.
     */
    private void a() {
        try {
            if (c == null) {
                c = c_2.a(a_2.o());
            }

            if (d == null) {
                d = c_2.a(c.getName(), a_2.e(), new Class[]{Context.class}, new Object[]{a});
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only the first call's context is kept until onDestroy clears the instance.
     */
    public synchronized static SpotManager getInstance(Context context) {
        if (b == null) {
            b = new SpotManager(context);
        }

        return b;
    }

    public boolean checkSpotAdConfig() {
        try {
            a();

            Object retureValue = c_2.a(c, a_2.v(), null, d, null);

            // A non-Boolean or null result counts as false.
            if(retureValue instanceof Boolean){
                return (Boolean)retureValue;
            }else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gives the object that showSplash hands to SplashViewSettings, or null on any exception.
     */
    private Object b() {
        //反射生成对象
        try {
            a();

            return c_2.a(c, a_2.n(), null, d, null);
        } catch (Exception e) {
            return null;
        }
    }

    public View getNativeSpot(Context context, SpotListener spotListener){
        try {
            net.youmi.android.normal.common.b.a_2.a().a(a);
            net.youmi.android.normal.common.b.a_2.a().a(spotListener);

            a();

            Object retureValue = c_2.a(c, a_2.S(), new Class[]{Context.class}, d, new Object[]{context});

            // Only a View result is returned; anything else, including null, gives null.
            if(retureValue instanceof View){
                return (View)retureValue;
            }else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public void hideSlideableSpot() {
        try {
            a();

            c_2.a(c, a_2.h(), null, d, null);
        } catch (Exception e) {
        }
    }

    public void hideSpot() {
        try {
            a();

            c_2.a(c, a_2.F(), null, d, null);
        } catch (Exception e) {
        }
    }

    public boolean isSlideableSpotShowing() {
        try {
            a();

            Object retureValue = c_2.a(c, a_2.aa(), null, d, null);

            if(retureValue instanceof Boolean){
                return (Boolean)retureValue;
            }else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isSpotShowing() {
        try {
            a();

            Object retureValue = c_2.a(c, a_2.q(), null, d, null);

            if(retureValue instanceof Boolean){
                return (Boolean)retureValue;
            }else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public void onDestroy() {
        try {
            a();

            c_2.a(c, a_2.Z(), null, d, null);

            // Reset only after the call succeeds; if it throws, the instance and its fields stay.
            c = null;
            d = null;
            b = null;
        } catch (Exception e) {
        }
    }

    public void onPause() {
        try {
            a();

            c_2.a(c, a_2.R(), null, d, null);
        } catch (Exception e) {
        }
    }

    public void onStop() {
        try {
            a();

            c_2.a(c, a_2.M(), null, d, null);
        } catch (Exception e) {
        }
    }

    public void setAnimationType(int animationType) {
        try {
            a();

            // The int is boxed into the argument array; its range is not checked here.
            c_2.a(c, a_2.O(), new Class[]{int.class}, d, new Object[]{animationType});
        } catch (Exception e) {
        }
    }

    public void setImageType(int imageType) {
        try {
            a();

            c_2.a(c, a_2.H(), new Class[]{int.class}, d, new Object[]{imageType});
        } catch (Exception e) {
        }
    }

    public void showSlideableSpot(Context context, SpotListener spotListener) {
        try {
            net.youmi.android.normal.common.b.a_2.a().a(a);
            net.youmi.android.normal.common.b.a_2.a().a(spotListener);

            a();

            c_2.a(c, a_2.w(), new Class[]{Context.class}, d, new Object[]{context});
        } catch (Exception e) {
        }
    }

    public void showSplash(Context context, SplashViewSettings splashViewSettings, SpotListener spotListener) {
        try {
            net.youmi.android.normal.common.b.a_2.a().a(a);
            net.youmi.android.normal.common.b.a_2.a().a(spotListener);

            a();

            // The settings object must be filled in before this call: it stores b()'s result and
            // pushes its target class and container to it, and its a() then passes that same
            // object on.
            splashViewSettings.a(b());

            c_2.a(c, a_2.a(), new Class[]{Context.class, Object.class}, d, new Object[]{context, splashViewSettings.a()});
        } catch (Exception e) {
        }
    }

    public void showSpot(Context context, SpotListener spotListener) {
        try {
            net.youmi.android.normal.common.b.a_2.a().a(a);
            net.youmi.android.normal.common.b.a_2.a().a(spotListener);

            a();

            c_2.a(c, a_2.B(), new Class[]{Context.class}, d, new Object[]{context});
        } catch (Exception e) {
        }
    }
}

/*
 * Singleton that builds an object through c_2 on first use, from a_2 values and the context field
 * a. It asks that object for a banner View after registering the context and the listener with the
 * common b.a_2 instance; any exception is swallowed and yields null.
 */
package net.youmi.android.normal.banner;

import android.content.Context;
import android.view.View;

import net.youmi.android.b.e;
import net.youmi.android.h.c_2;
import net.youmi.android.normal.common.a.a_2;

public final class BannerManager extends e {

    private Class c = null;
    private Object d;

    private static BannerManager b;

    private BannerManager(Context context) {
        super(context);
    }

    /**
     * c and d are each filled only while null, so repeated calls reuse them; a failure leaves them
     * null and is ignored.
     */
    private void a() {
        try {
            if (c == null) {
                c = c_2.a(a_2.i());
            }

            if (d == null) {
                d = c_2.a(c.getName(), a_2.e(), new Class[]{Context.class}, new Object[]{a});
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only the first call's context is kept; later calls return the same instance whatever they
     * pass.
     */
    public synchronized static BannerManager getInstance(Context context) {
        if (b == null) {
            b = new BannerManager(context);
        }

        return b;
    }

    public View getBannerView(BannerViewListener bannerViewListener){
        try {
            net.youmi.android.normal.common.b.a_2.a().a(a);
            net.youmi.android.normal.common.b.a_2.a().a(bannerViewListener);

            a();

            Object retureValue = c_2.a(c, a_2.r(), null, d, null);

            if(retureValue instanceof View){
                return (View)retureValue;
            }else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}

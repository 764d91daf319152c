// Host stand-in: a device has one Application per process, Robolectric makes a new one for every
// test while ARouter's state stays static; this shadow lets each test's app take the router over.
package host;

import android.app.Application;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.lang.reflect.Field;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(className = "com.alibaba.android.arouter.launcher.ARouter", isInAndroidSdk = false)
public class ShadowARouter {

    /** The real init (once per sandbox), then the router starts activities from this app. */
    @Implementation
    public static void init(Application application) throws ReflectiveOperationException {
        reflector(ARouterReflector.class).init(application);
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, application);
    }

    @ForType(className = "com.alibaba.android.arouter.launcher.ARouter")
    interface ARouterReflector {
        @Static
        @Direct
        void init(Application application);
    }
}

// Host stand-in for a device: a device has one Application per process, Robolectric makes a new
// one for every test while ARouter, initialised once, keeps navigating from the first. Registered
// for every run in robolectric.properties, this shadow lets ARouter follow the current Application.
package host;

import android.app.Application;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(className = "com.alibaba.android.arouter.launcher.ARouter", isInAndroidSdk = false)
public class ShadowARouter {
    @Implementation
    public static void init(Application application) throws ClassNotFoundException {
        reflector(ARouterReflector.class).init(application);
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", application);
    }

    @ForType(className = "com.alibaba.android.arouter.launcher.ARouter")
    interface ARouterReflector {
        @Static
        @Direct
        void init(Application application);
    }
}

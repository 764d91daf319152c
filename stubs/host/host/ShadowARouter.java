// Host stand-in: on a device ARouter is initialised once per process, with the one Application;
// under Robolectric each test has a new Application in a sandbox where ARouter's static state
// stays, so a later init points ARouter at the new Application instead of doing nothing (else its
// navigation starts activities through an earlier test's Application).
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

    @Implementation
    public static void init(Application application) throws ReflectiveOperationException {
        Class<?> router = Class.forName("com.alibaba.android.arouter.launcher.ARouter");
        if (!(Boolean) field(router, "hasInit").get(null)) {
            reflector(ARouterReflector.class).init(application);
        } else {
            field(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext").set(null, application);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @ForType(className = "com.alibaba.android.arouter.launcher.ARouter")
    interface ARouterReflector {
        @Static
        @Direct
        void init(Application application);
    }
}

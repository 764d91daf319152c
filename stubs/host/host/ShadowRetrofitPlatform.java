// Host stand-in for a device: Retrofit tells Android from a plain JVM by the VM's name, so under
// Robolectric it would hand Call.enqueue callbacks to the network thread. This shadow, registered
// for every run in robolectric.properties, delivers them on the main thread as on a device.
package host;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {
    @Implementation
    protected Executor defaultCallbackExecutor() {
        final Handler main = new Handler(Looper.getMainLooper());
        return main::post;
    }
}

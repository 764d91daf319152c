// Host stand-in: a device creates a started service and hands it each start; Robolectric only records the intent, so this shadow also runs the app's own services.
package host;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * As on a device, the service is created on its first start and gets onStartCommand for every
 * start, both later on the main thread; the intent is still recorded for getNextStartedService.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ShadowServiceStarts extends ShadowContextImpl {

    private static Application application;
    private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();
    private static int startId;
    /** Starts that arrive while one is being handed over (create and startCommand run the looper) wait their turn. */
    private static final java.util.ArrayDeque<Runnable> WAITING = new java.util.ArrayDeque<>();
    private static boolean delivering;

    @Implementation
    @Override
    protected ComponentName startService(Intent service) {
        ComponentName name = super.startService(service);
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = service.getComponent();
        if (component != null && component.getPackageName().equals(app.getPackageName())) {
            Intent intent = new Intent(service);
            new Handler(Looper.getMainLooper()).post(() -> deliver(app, component.getClassName(), intent));
        }
        return name;
    }

    private static void deliver(Application app, String className, Intent intent) {
        if (delivering) {
            WAITING.add(() -> deliver(app, className, intent));
            return;
        }
        delivering = true;
        try {
            handOver(app, className, intent);
        } finally {
            delivering = false;
        }
        if (!WAITING.isEmpty()) WAITING.poll().run();
    }

    private static void handOver(Application app, String className, Intent intent) {
        if (application != app) {
            WAITING.clear();
            application = app;
            SERVICES.clear();
        }
        ServiceController<? extends Service> controller = SERVICES.get(className);
        if (controller == null) {
            try {
                controller = Robolectric.buildService(app.getClassLoader().loadClass(className).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            SERVICES.put(className, controller);
        }
        controller.withIntent(intent).startCommand(0, ++startId);
    }
}

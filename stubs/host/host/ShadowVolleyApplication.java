// Host stand-in for a device: a device never calls Application.onTerminate itself, but
// Robolectric does at the end of every run, and the older app's onTerminate ends the process
// (System.exit) - here that would end the JVM that runs the host. Registered for every run in
// robolectric.properties, this shadow records the end of the app instead.
package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

@Implements(className = "com.snail.application.VolleyApplication", isInAndroidSdk = false)
public class ShadowVolleyApplication extends ShadowApplication {
    /** How often the app asked to end its process in this run. */
    public static int terminations;

    @Implementation
    protected void onTerminate() {
        terminations++;
    }
}

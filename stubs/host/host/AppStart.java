// Host stand-in for a device: starts the stand-in server and the app from one launcher activity
// under Robolectric, follows the screens it opens by itself, prints the texts on the screen it
// reaches and saves a PNG of it (README: "Start"). With -Dlogin=<phone>:<password> it is a later
// start of the newer generation: the agreement accepted and that user logged in before (Flow).
// mvn -B -q test -Dtest=AppStart -Dlauncher=<activity class> [-Dshot=<png path>] [-Dlogin=...]
package host;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        String launcher = System.getProperty("launcher", "com.lorbemex.seedsearch.ui.activitys.LaunchActivity");
        String shot = System.getProperty("shot", "target/start.png");
        Flow.backEnd();
        String login = System.getProperty("login");
        if (login != null) {
            System.out.println("Login: " + Flow.signIn(login.split(":")[0], login.split(":")[1]).getMessage());
        }
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class))
                .setup().visible().get();
        Activity top = activity;
        // Follow the screens the launcher opens by itself, as a device would, giving the back end
        // and the background work a few seconds for each; a user allows the permissions a screen
        // asks for.
        while (true) {
            ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
            if (request != null && !top.isFinishing()) {
                shadowOf(top.getApplication()).grantPermissions(request.requestedPermissions);
                System.out.println("Allowed: " + String.join(", ", request.requestedPermissions));
                top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
            }
            android.content.Intent intent = Flow.nextStarted(4000);
            if (intent == null || intent.getComponent() == null) break;
            Class<?> next = Class.forName(intent.getComponent().getClassName());
            top = Robolectric.buildActivity(next.asSubclass(Activity.class), intent).setup().visible().get();
        }
        View screen = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        System.out.println("Screen: " + top.getClass().getName());
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        printTexts(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            canvas.drawColor(Color.argb(150, 0, 0, 0));
            canvas.save();
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
            System.out.println("Dialog:");
            printTexts(window);
        }
        try (OutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + shot);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

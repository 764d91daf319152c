// Host helper for the start and the tests: the back-end stand-in, a signed-in user reached through
// the app's own LoginViewModel, and waits for the app's background work (network and database
// executors post their results to the main looper, which only runs when the host idles it).
package host;

import android.content.Intent;

import androidx.lifecycle.LiveData;

import com.lorbemex.seedsearch.MovieInterFactory;
import com.lorbemex.seedsearch.utils.SPUtils;
import com.solneto.xbqcore.net.ApiResponse;
import com.solneto.xbqcore.net.HttpUtils;
import com.solneto.xbqcore.net.common.vo.LoginVO;
import com.solneto.xbqcore.ui.login.LoginViewModel;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.BackendSite;
import server.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public final class Flow {

    private Flow() {
    }

    /**
     * Starts the stand-in server and points the app's back-end base URL at it.
     */
    public static void backEnd() throws Exception {
        StandInServer.start();
        HttpUtils.setBaseUrl(StandInServer.baseUrl(BackendSite.HOST));
    }

    /**
     * A user who accepted the agreement and logged in before: registers the phone (a taken one is
     * fine) and logs in, which caches the login data and the credentials, then fetches the movie
     * source that the login's configs name, as the login screen does. Returns the login's answer.
     */
    public static ApiResponse<LoginVO> signIn(String phone, String password) throws Exception {
        backEnd();
        SPUtils.setParam("sp_is_first", false);
        LoginViewModel model = new LoginViewModel();
        model.register(phone, password);
        await(model.registerLiveData);
        model.login(phone, password);
        ApiResponse<LoginVO> answer = await(model.loginLiveData);
        MovieInterFactory.downloadJarIfNeed();
        return answer;
    }

    /**
     * Idles the main looper until done holds or the time is up; returns done's last answer.
     */
    public static boolean until(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        return true;
    }

    /**
     * The value once it is posted (at most 10 s).
     */
    public static <T> T await(LiveData<T> data) throws InterruptedException {
        until(() -> data.getValue() != null, 10000);
        return data.getValue();
    }

    /**
     * The next activity that the app starts, or null if none is started within the time.
     */
    public static Intent nextStarted(long millis) throws InterruptedException {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, millis);
        return next[0];
    }
}

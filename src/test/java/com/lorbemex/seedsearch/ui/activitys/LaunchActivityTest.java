/*
 * Robolectric tests of LaunchActivity's first-run agreement dialog. Its text carries two clickable
 * spans that open WebActivity on bundled agreement pages. Cancel finishes the screen without
 * saving the first-run flag, so the dialog comes back on the next launch. OK saves the flag, and
 * once configs are fetched with no saved credentials the screen goes on to LoginActivity and
 * finishes.
 */
package com.lorbemex.seedsearch.ui.activitys;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorbemex.seedsearch.R;
import com.lorbemex.seedsearch.ui.activitys.login.LoginActivity;
import com.lorbemex.seedsearch.utils.SPUtils;

import host.Flow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /**
     * Runs the activity lifecycle and idles the looper so the posted dialog shows, failing unless
     * a dialog is showing.
     */
    private Dialog firstStart(ActivityController<LaunchActivity> controller) {
        controller.setup();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void firstRunLinksOpenTheAgreementsInTheWebScreen() {
        Dialog dialog = firstStart(Robolectric.buildActivity(LaunchActivity.class));
        TextView content = dialog.findViewById(R.id.dialog_content);
        Spanned text = (Spanned) content.getText();
        // The span order isn't assumed, so the checks below pick each span by its text.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        String first = text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString();
        String second = text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString();
        assertEquals("《用户协议》", first.contains("用户") ? first : second);
        assertEquals("《隐私政策》", first.contains("用户") ? second : first);

        Application app = RuntimeEnvironment.getApplication();
        ClickableSpan privacy = first.contains("隐私") ? spans[0] : spans[1];
        privacy.onClick(content);
        // Robolectric records the intent without starting anything, so the web screen is built
        // from that intent to check its title and the asset it loads.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("隐私政策", web.getTitle().toString());
        WebView webView = web.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/privacy.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void cancelFinishesWithoutSavingAndOkSavesTheFlagThenOpensLogin() throws Exception {
        // Sets up the back end first, since OK goes on to fetch configs before choosing the next
        // screen.
        Flow.backEnd();
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class);
        Dialog dialog = firstStart(controller);
        dialog.findViewById(R.id.tv_cancle).performClick();
        assertTrue(controller.get().isFinishing());
        // The flag still reads true, as on a first run, so cancelling saved nothing.
        assertTrue((Boolean) SPUtils.getParam("sp_is_first", true));

        ActivityController<LaunchActivity> second = Robolectric.buildActivity(LaunchActivity.class);
        // The dialog shows again on this launch because cancel left the flag unsaved.
        firstStart(second).findViewById(R.id.tv_ok).performClick();
        assertFalse((Boolean) SPUtils.getParam("sp_is_first", true));
        // Configs fetched, no saved credentials: the login screen.
        Intent next = Flow.nextStarted(10000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(second.get().isFinishing());
    }
}

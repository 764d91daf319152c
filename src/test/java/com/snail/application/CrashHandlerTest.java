/*
 * Robolectric test that an exception left uncaught on a worker thread, after a Channel screen is
 * set up with Bmob initialised, is saved as a bug record for that screen, finishes the screen, and
 * adds one to the termination count in ShadowVolleyApplication.
 */
package com.snail.application;

import com.zenterix.BTsousuo.Channel;
import com.zenterix.BTsousuo.bmob.bug;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import host.ShadowVolleyApplication;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Test
    public void anUncaughtExceptionIsReportedAsABugAndEndsTheApp() throws Exception {
        Bmob.initialize(RuntimeEnvironment.getApplication(), "key");
        Channel screen = Robolectric.buildActivity(Channel.class).setup().get();
        int before = ShadowVolleyApplication.terminations;

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        worker.start();
        // join returns only after the thread's uncaught-exception handling has run on that thread,
        // so the checks below see its effects.
        worker.join();

        final List<bug> bugs = new ArrayList<>();
        // Bug records are filtered by the Channel class name, and the list is filled inside the
        // callback; the looper is idled before the list is read.
        new BmobQuery<bug>().addWhereEqualTo("activity", Channel.class.getName()).findObjects(new FindListener<bug>() {
            @Override
            public void done(List<bug> result, BmobException e) {
                bugs.addAll(result);
            }
        });
        shadowOf(getMainLooper()).idle();
        assertEquals(1, bugs.size());
        assertEquals("boom", bugs.get(0).getBug());
        // The phone field carries device details, including a MODEL line that follows a line
        // break.
        assertTrue(bugs.get(0).getPhone().contains("\nMODEL:"));
        assertTrue(screen.isFinishing());
        assertEquals(before + 1, ShadowVolleyApplication.terminations);
    }
}

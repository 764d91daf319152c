// Stand-in for the Bmob back end's entry point (see LocalBackEnd): any application key opens the
// local tables; the server time is this machine's clock.
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.QueryListener;

import rx.Subscription;

public class Bmob {
    public static void initialize(Context context, String applicationId) {
        LocalBackEnd.open(context);
    }

    /** Answers the server time in seconds. */
    public static Subscription getServerTime(QueryListener<Long> listener) {
        return LocalBackEnd.answer(() -> {
            LocalBackEnd.table(LocalBackEnd.USERS);
            return System.currentTimeMillis() / 1000L;
        }, listener::done);
    }
}

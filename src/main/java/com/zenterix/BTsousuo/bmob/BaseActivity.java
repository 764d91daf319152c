/*
 * Collects the RxJava subscriptions of back-end calls and unsubscribes them together in onDestroy,
 * so replies arriving after the screen is gone are not delivered to its listeners.
 */
package com.zenterix.BTsousuo.bmob;

import android.app.Activity;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/** Activity whose back-end calls are dropped when it is destroyed. */
public class BaseActivity extends Activity {
    private CompositeSubscription subscription;

    protected void addSubscription(Subscription s) {
        // Created lazily; if no call was ever made, onDestroy has nothing to unsubscribe.
        if (subscription == null) subscription = new CompositeSubscription();
        subscription.add(s);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) subscription.unsubscribe();
    }
}

package com.talvilia.box.blind.config;

import androidx.appcompat.app.AppCompatActivity;

import rx.Subscription;

/**
 * Base of the screens that are not Beam activities. Holds their bus subscription and releases it
 * when the screen is destroyed.
 */
public class BaseResActivity extends AppCompatActivity {
    protected Subscription subscribe;

    @Override
    protected void onDestroy() {
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        super.onDestroy();
    }
}

// Replaces com.cos.frame.delegage.DefaultViewExpansionDelegate of the Beam-style MVP framework
// (com.cos.frame), written from the app's callers: one per activity, owning a single reusable
// progress dialog. mProgressDialog exists once showProgressDialog returned (callers then set its
// cancelable flags); dismissing is idempotent and safe after the activity has gone.
package com.cos.frame.delegage;

import android.app.Activity;
import android.app.ProgressDialog;

public class DefaultViewExpansionDelegate {

    private final Activity activity;

    public ProgressDialog mProgressDialog;

    public DefaultViewExpansionDelegate(Activity activity) {
        this.activity = activity;
    }

    public void showProgressDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(activity);
        }
        mProgressDialog.setMessage(message);
        if (activity.isFinishing() || activity.isDestroyed() || mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            return;
        }
        try {
            mProgressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            // the window was already detached with its activity: nothing left to close
        }
    }
}

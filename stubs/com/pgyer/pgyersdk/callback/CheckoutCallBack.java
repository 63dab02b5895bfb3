// Stand-in for com.pgyer.pgyersdk.callback.CheckoutCallBack (Pgyer update check SDK), written from
// the app's callers: the outcome of an update check.
package com.pgyer.pgyersdk.callback;

import com.pgyer.pgyersdk.model.CheckSoftModel;

public interface CheckoutCallBack {
    void onNewVersionExist(CheckSoftModel model);

    void onNonentityVersionExist(String info);

    void onFail(String error);
}

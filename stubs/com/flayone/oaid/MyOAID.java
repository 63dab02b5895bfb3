// Stand-in for com.flayone.oaid.MyOAID (OAID device-id library), written from the app's callers:
// answers once, on the main thread, with no id ("").
package com.flayone.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MyOAID {

    private MyOAID() {
    }

    public static void getOAID(Context context, final ResultCallBack callBack) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onResult("");
            }
        });
    }
}

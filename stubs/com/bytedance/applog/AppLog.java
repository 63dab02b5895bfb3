// Stand-in for com.bytedance.applog.AppLog (AppLog analytics SDK), written from the app's callers:
// analytics are not rebuilt; nothing is recorded or sent.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

public class AppLog {

    private AppLog() {
    }

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void init(Context context, InitConfig config, Activity activity) {
    }
}

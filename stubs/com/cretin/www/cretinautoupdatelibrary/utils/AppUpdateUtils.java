// Stand-in for com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils (CretinAutoUpdate
// library), written from the app's callers: in-app updates are not rebuilt; there is nothing to
// update and nothing is downloaded.
package com.cretin.www.cretinautoupdatelibrary.utils;

import android.content.Context;

import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;

public class AppUpdateUtils {

    private static final AppUpdateUtils INSTANCE = new AppUpdateUtils();

    private AppUpdateUtils() {
    }

    /** Nothing to set up. */
    public static void init(Context context) {
    }

    public static AppUpdateUtils getInstance() {
        return INSTANCE;
    }

    /** Offers nothing. */
    public void checkUpdate(DownloadInfo info) {
    }
}

// Stand-in for com.fm.openinstall.listener.AppInstallListener (OpenInstall install attribution SDK),
// written from the app's callers: the install data (both arguments may be null).
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;

public interface AppInstallListener {
    void onInstallFinish(AppData appData, Error error);
}

// Stand-in for com.fm.openinstall.listener.AppWakeUpAdapter (OpenInstall install attribution SDK),
// written from the app's callers: receives the data of a link that opened the app (never called).
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppWakeUpAdapter {
    public abstract void onWakeUp(AppData appData);
}

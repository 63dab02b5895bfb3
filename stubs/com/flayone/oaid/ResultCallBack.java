// Stand-in for com.flayone.oaid.ResultCallBack (OAID device-id library), written from the app's
// callers: the device's advertising id.
package com.flayone.oaid;

public interface ResultCallBack {
    void onResult(String oaid);
}

// Stand-in for com.fm.openinstall.model.Error (OpenInstall install attribution SDK), written from
// the app's callers: why install data could not be fetched (never handed out).
package com.fm.openinstall.model;

public class Error {

    private final int errorCode;
    private final boolean retry;

    public Error(int errorCode, boolean retry) {
        this.errorCode = errorCode;
        this.retry = retry;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean shouldRetry() {
        return retry;
    }
}

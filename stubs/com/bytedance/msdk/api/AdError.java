// Stand-in for com.bytedance.msdk.api.AdError (GroMore mediation ads SDK), written from the
// app's callers: why an ad failed.
package com.bytedance.msdk.api;

public class AdError {

    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

// Replacement for com.tsy.sdk.myokhttp.response.JsonResponseHandler (MyOkHttp), written from the
// app's callers: the per-request answer, called once on the main thread.
package com.tsy.sdk.myokhttp.response;

import org.json.JSONObject;

public abstract class JsonResponseHandler {

    /** A 2xx answer whose body is a JSON object. Does nothing unless overridden. */
    public void onSuccess(int statusCode, JSONObject response) {
    }

    /** Any other answer (statusCode = the HTTP status), or no answer at all (statusCode 0). */
    public abstract void onFailure(int statusCode, String error_msg);
}

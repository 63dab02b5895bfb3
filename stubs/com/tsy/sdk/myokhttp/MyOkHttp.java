// Replacement for com.tsy.sdk.myokhttp.MyOkHttp (MyOkHttp), written from the app's callers: request
// builders over an OkHttp 3 client; every enqueued request answers its handler exactly once, on the
// main thread.
package com.tsy.sdk.myokhttp;

import com.tsy.sdk.myokhttp.builder.PostBuilder;
import com.tsy.sdk.myokhttp.builder.UploadBuilder;

import okhttp3.OkHttpClient;

public class MyOkHttp {

    private final OkHttpClient client;

    public MyOkHttp() {
        this(new OkHttpClient());
    }

    /** The application supplies its client (interceptors, timeouts). */
    public MyOkHttp(OkHttpClient client) {
        this.client = client;
    }

    /** A new POST builder: url, headers, JSON body, tag, then enqueue. */
    public PostBuilder post() {
        return new PostBuilder(this);
    }

    /** A new multipart/form-data POST builder: url, headers, form params, files, tag, then enqueue. */
    public UploadBuilder upload() {
        return new UploadBuilder(this);
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }
}

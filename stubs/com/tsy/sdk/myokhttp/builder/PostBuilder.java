// Replacement for com.tsy.sdk.myokhttp.builder.PostBuilder (MyOkHttp), written from the app's
// callers: a POST whose body is the given JSON text.
package com.tsy.sdk.myokhttp.builder;

import com.tsy.sdk.myokhttp.MyOkHttp;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostBuilder extends OkHttpRequestBuilder<PostBuilder> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private String json = "";

    public PostBuilder(MyOkHttp myOkHttp) {
        super(myOkHttp);
    }

    /** The body, sent as application/json; "" sends an empty body. */
    public PostBuilder jsonParams(String json) {
        this.json = json == null ? "" : json;
        return this;
    }

    @Override
    protected RequestBody buildBody() {
        return RequestBody.create(JSON, json);
    }
}

// Replacement for MyOkHttp's request builder base (com.tsy.sdk.myokhttp.builder), written from the
// app's callers: the setters shared by post() and upload(), each returning the builder, and enqueue.
package com.tsy.sdk.myokhttp.builder;

import android.os.Handler;
import android.os.Looper;

import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

@SuppressWarnings("unchecked")
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected final MyOkHttp myOkHttp;
    protected String url;
    protected Object tag;
    protected Map<String, String> headers = new LinkedHashMap<>();

    protected OkHttpRequestBuilder(MyOkHttp myOkHttp) {
        this.myOkHttp = myOkHttp;
    }

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    /** Replaces all headers set so far. */
    public T headers(Map<String, String> headers) {
        this.headers = new LinkedHashMap<>();
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return (T) this;
    }

    /** A null value (e.g. the token of a logged-out user) leaves the header out. */
    public T addHeader(String name, String value) {
        headers.put(name, value);
        return (T) this;
    }

    /** The request body; may throw (an unreadable part ends in onFailure). */
    protected abstract RequestBody buildBody();

    /**
     * Sends the request. The handler gets exactly one call on the main thread: onSuccess(status,
     * object) for a 2xx answer whose body is a JSON object; onFailure(status, message) for any other
     * answer, and onFailure(0, message) when no HTTP answer arrives.
     */
    public void enqueue(final JsonResponseHandler handler) {
        Request request;
        try {
            Request.Builder b = new Request.Builder().url(url).post(buildBody());
            for (Map.Entry<String, String> h : headers.entrySet()) {
                if (h.getKey() != null && h.getValue() != null) {
                    b.addHeader(h.getKey(), h.getValue());
                }
            }
            if (tag != null) {
                b.tag(tag);
            }
            request = b.build();
        } catch (RuntimeException e) {
            fail(handler, 0, "请求参数错误: " + e.getMessage());
            return;
        }
        myOkHttp.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(handler, 0, "网络请求失败: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                String text;
                try (ResponseBody body = response.body()) {
                    text = body == null ? "" : body.string();
                } catch (IOException e) {
                    fail(handler, code, "读取响应失败: " + e.getMessage());
                    return;
                }
                if (!response.isSuccessful()) {
                    fail(handler, code, text.isEmpty() ? "请求失败: " + code : text);
                    return;
                }
                final JSONObject json;
                try {
                    Object value = new JSONTokener(text).nextValue();
                    if (!(value instanceof JSONObject)) {
                        fail(handler, code, "返回数据不是JSON对象: " + text);
                        return;
                    }
                    json = (JSONObject) value;
                } catch (JSONException e) {
                    fail(handler, code, "返回数据不是JSON对象: " + text);
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            handler.onSuccess(code, json);
                        }
                    }
                });
            }
        });
    }

    private void fail(final JsonResponseHandler handler, final int code, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onFailure(code, message);
                }
            }
        });
    }
}

// Replacement for com.tsy.sdk.myokhttp.builder.UploadBuilder (MyOkHttp), written from the app's
// callers: a multipart/form-data POST of text params and files.
package com.tsy.sdk.myokhttp.builder;

import com.tsy.sdk.myokhttp.MyOkHttp;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadBuilder extends OkHttpRequestBuilder<UploadBuilder> {

    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    public UploadBuilder(MyOkHttp myOkHttp) {
        super(myOkHttp);
    }

    public UploadBuilder addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public UploadBuilder addFile(String key, File file) {
        files.put(key, file);
        return this;
    }

    /** Adds every entry of the map as a file part. */
    public UploadBuilder files(Map<String, File> files) {
        if (files != null) {
            this.files.putAll(files);
        }
        return this;
    }

    @Override
    protected RequestBody buildBody() {
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> p : params.entrySet()) {
            b.addFormDataPart(p.getKey(), p.getValue() == null ? "" : p.getValue());
        }
        for (Map.Entry<String, File> f : files.entrySet()) {
            File file = f.getValue();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            b.addFormDataPart(f.getKey(), file.getName(),
                    RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
        }
        if (params.isEmpty() && files.isEmpty()) {
            b.addFormDataPart("", "");
        }
        return b.build();
    }
}

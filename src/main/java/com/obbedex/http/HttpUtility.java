package com.obbedex.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.obbedex.http.callback.StringCallback;
import com.obbedex.http.config.FileInput;
import com.obbedex.http.config.HttpMethod;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The SDK's HTTP client over OkHttp: GET sends the params in the query string, POST as a form
 * (multipart with files); callbacks run on the main thread.
 */
public class HttpUtility {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile HttpUtility instance;
    /**
     * One client for all requests, so its connection pool and threads are shared.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HttpUtility getInstance() {
        if (instance == null) {
            synchronized (HttpUtility.class) {
                if (instance == null) {
                    instance = new HttpUtility();
                }
            }
        }
        return instance;
    }

    public void execute(HttpMethod method, String url, Map<String, String> params, StringCallback callback) {
        // A malformed url throws IllegalArgumentException here, on the caller's thread, instead of
        // reaching onError.
        enqueue(buildRequest(method, url, params), callback);
    }

    /**
     * Form POST; with files the form is sent as multipart/form-data.
     */
    public void execute(String url, Map<String, String> params, List<FileInput> files, StringCallback callback) {
        // With no files this is the plain form POST of execute(HttpMethod.POST, ...).
        if (files == null || files.isEmpty()) {
            execute(HttpMethod.POST, url, params, callback);
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key or value are skipped.
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
        }
        for (FileInput input : files) {
            // The part's filename is the file's own name, and every file is sent as
            // application/octet-stream.
            builder.addFormDataPart(input.key, input.file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), input.file));
        }
        enqueue(new Request.Builder().url(url).post(builder.build()).build(), callback);
    }

    /**
     * Runs the request on the calling thread; the caller reads and closes the response.
     */
    public Response syncRequest(HttpMethod method, String url, Map<String, String> params) throws IOException {
        // This blocks until the answer comes, so it must not be called on the main thread; Android
        // throws NetworkOnMainThreadException there.
        return client.newCall(buildRequest(method, url, params)).execute();
    }

    /**
     * POST of params as a JSON body.
     */
    public void jsonRequest(String url, Map<String, Object> params, StringCallback callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(params));
        enqueue(new Request.Builder().url(url).post(body).build(), callback);
    }

    private Request buildRequest(HttpMethod method, String url, Map<String, String> params) {
        if (method == HttpMethod.GET) {
            // HttpUrl.get throws IllegalArgumentException for a malformed url.
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey() != null) {
                        // Unlike the POST form, a null value is kept as a bare name. For
                        // {"id":"7","x":null}, GET sends "?id=7&x" while POST sends only "id=7".
                        urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
            }
            // Params are appended after any query already in the url.
            return new Request.Builder().url(urlBuilder.build()).get().build();
        }
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    formBuilder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return new Request.Builder().url(url).post(formBuilder.build()).build();
    }

    private void enqueue(Request request, final StringCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no callback the request still runs, and its result is dropped.
                        if (callback != null) {
                            callback.onError(call, e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // The body is read here, off the main thread; an error answer keeps a copy to read
                    ResponseBody body = response.body();
                    // bytes() reads the whole body into memory and closes it, which releases the
                    // connection here. The in-memory copy can then be read on the main thread.
                    ResponseBody copy = ResponseBody.create(body.contentType(), body.bytes());
                    final Response answer = response.newBuilder().body(copy).build();
                    // Reading copy consumes it, so it is read only on success. An error hands the
                    // unread copy to onError inside answer.
                    final String text = answer.isSuccessful() ? copy.string() : null;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback == null) {
                                return;
                            }
                            // isSuccessful means a status of 200..299.
                            if (answer.isSuccessful()) {
                                callback.onResponse(text);
                            } else {
                                callback.onError(call, answer,
                                        new IOException("HTTP " + answer.code() + " " + answer.message()));
                            }
                        }
                    });
                } catch (IOException e) {
                    // A failure while reading the body is reported like a failed call, through
                    // onError(call, e) on the main thread.
                    onFailure(call, e);
                }
            }
        });
    }
}

package com.zaltador.collect.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.dratetor.router.helper.ParamsHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the collected records to the collection server, whose address is the sdk.xml entry
 * "collectDomain": each record is posted as a form to a path under it. While the XLog is open each
 * record is also written as one line of the local log file.
 */
public class UpLoadUtils {
    private static final String TAG = "UpLoadUtils";
    private static final String DOMAIN_KEY = "collectDomain";
    /**
     * The content type of the file part in uploadFile.
     */
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    private static volatile UpLoadUtils instance;

    /**
     * One client for every request, so connections and dispatcher threads are shared across
     * uploads.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Null while closed; read and changed only under this object's lock.
     */
    private Writer xLog;

    private UpLoadUtils() {
    }

    public static UpLoadUtils getInstance() {
        if (instance == null) {
            synchronized (UpLoadUtils.class) {
                if (instance == null) {
                    instance = new UpLoadUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Posts the record's fields as a form to the path under the collection server.
     */
    public void upload(String path, JSONObject record) {
        // Logged before the address check, so the record reaches the XLog even when no
        // collectDomain is set.
        writeXLog(path, record);
        String url = url(path);
        if (url == null) {
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : record.entrySet()) {
            // Null values are sent as ""; other values as their String.valueOf text, e.g. 3 as
            // "3".
            form.add(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        // Enqueued, not sent here: upload returns at once, and a failure is only logged.
        send(new Request.Builder().url(url).post(form.build()).build(), null);
    }

    /**
     * Posts the file, with the fields, as a multipart form ("file" is the file's part).
     */
    public void uploadFile(String path, File file, Map<String, String> fields) {
        String url = url(path);
        // Either a missing collectDomain or a path that is not a regular file ends here, and
        // nothing is sent.
        if (url == null || !file.isFile()) {
            Log.w(TAG, "nothing to upload: " + file);
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // fields must not be null; each entry becomes its own form part.
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue());
        }
        body.addFormDataPart("file", file.getName(), RequestBody.create(FILE_TYPE, file));
        send(new Request.Builder().url(url).post(body.build()).build(), null);
    }

    /**
     * Asks the address once; the callback hears whether it answered.
     */
    public void check(String url, Callback callback) {
        // The callback runs on an OkHttp thread, not the caller's; the response is closed once
        // onResponse returns, so it must read the body before then.
        send(new Request.Builder().url(url).get().build(), callback);
    }

    public synchronized void openXLog(Context context) {
        if (xLog != null) {
            return;
        }
        try {
            // Opened to append, so lines from earlier runs are kept; a second openXLog while open
            // does nothing.
            xLog = new FileWriter(new File(context.getFilesDir(), "collect.xlog"), true);
        } catch (IOException e) {
            Log.w(TAG, "cannot open the xlog", e);
        }
    }

    public synchronized void closeXLog() {
        if (xLog == null) {
            return;
        }
        try {
            xLog.close();
        } catch (IOException e) {
            Log.w(TAG, "cannot close the xlog", e);
        }
        // Cleared even when close failed, so a later openXLog opens a new writer instead of
        // returning early.
        xLog = null;
    }

    private synchronized void writeXLog(String path, JSONObject record) {
        if (xLog == null) {
            return;
        }
        try {
            // One line per record, the path and the JSON joined by a space, e.g. path "event"
            // gives "event {...}".
            xLog.write(path + " " + record.toJSONString() + "\n");
            // Flushed at every line so the written lines are in the file even if the process ends
            // without closeXLog.
            xLog.flush();
        } catch (IOException e) {
            Log.w(TAG, "cannot write the xlog", e);
        }
    }

    private String url(String path) {
        String domain = ParamsHelper.Companion.getSdkXmlProperty(DOMAIN_KEY, ParamsHelper.Companion.getDefaultParams());
        if (domain.isEmpty()) {
            Log.w(TAG, "no " + DOMAIN_KEY + " in sdk.xml, " + path + " is not sent");
            return null;
        }
        // Exactly one slash joins the two: "x/" and "x" both give "x/" + path.
        return domain.endsWith("/") ? domain + path : domain + "/" + path;
    }

    private void send(Request request, final Callback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Without a callback, this log line is the only trace of the failure.
                Log.w(TAG, "send failed: " + call.request().url(), e);
                if (callback != null) {
                    callback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    callback.onResponse(call, response);
                }
                // Closed after the caller's callback so the connection is released; the callback
                // must not keep the response body.
                response.close();
            }
        });
    }
}

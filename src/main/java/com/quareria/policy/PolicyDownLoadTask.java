package com.quareria.policy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quareria.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Downloads the policy file from the policy url on its own thread and keeps a copy in the app's
 * files; when the download fails the kept copy is read instead. The callback, if any, gets the
 * text on the main thread, or null when neither gave one.
 */
public class PolicyDownLoadTask {
    private static final String LOCAL_FILE = "policy_splash.json";
    private static final int TIMEOUT = 10 * 1000;

    public interface LoadCallback {
        void loadResult(String result);
    }

    public void load(final Activity activity, final String url, final LoadCallback callback) {
        // The file is resolved on the calling thread. The worker thread only uses the File, the
        // url and the callback.
        final File local = new File(activity.getFilesDir(), LOCAL_FILE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    // A copy is written only after a full download, so a failed download leaves
                    // the last stored copy in place.
                    result = download(url);
                    // A failed write still hands the downloaded text to the callback.
                    try {
                        write(local, result);
                    } catch (Exception writeError) {
                        Logger.d("保存隐私政策失败", String.valueOf(writeError.getMessage()));
                    }
                } catch (Exception e) {
                    Logger.d("隐私政策下载失败", String.valueOf(e.getMessage()));
                    // The stored copy is read only when the download failed. With no stored copy,
                    // result stays null.
                    try {
                        if (local.exists()) {
                            result = read(new FileInputStream(local));
                        }
                    } catch (Exception readError) {
                        Logger.d("读取本地隐私政策失败", String.valueOf(readError.getMessage()));
                    }
                }
                // Even without a callback, the download runs and refreshes the stored copy.
                if (callback == null) {
                    return;
                }
                final String finalResult = result;
                // The callback always runs on the main thread, so it may touch views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.loadResult(finalResult);
                    }
                });
            }
        }).start();
    }

    private String download(String url) throws Exception {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("policy url is empty");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Each 10 s limit applies separately to the connect and to each read, so a slow answer
            // can take longer than 10 s in total.
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Any code but 200, other 2xx codes included, counts as a failure and falls back to
            // the stored copy.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("policy url answered " + connection.getResponseCode());
            }
            return read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws Exception {
        // The stream is closed here, whether it came from the connection or the stored file.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // All bytes are gathered before decoding, so a UTF-8 character split across two reads
            // stays whole.
            return out.toString("UTF-8");
        }
    }

    private static void write(File file, String text) throws Exception {
        // The whole file is replaced each time, not appended to.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}

package com.gf.sdk.client.utils.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking HTTP calls of USdk and the red dot task, made on their own worker threads: the body of
 * a 200 answer, or null when the request fails or answers another status.
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";
    /**
     * Ten seconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 10 * 1000;

    public static String get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            return read(connection);
        } catch (Exception e) {
            Log.e(TAG, "get: " + e.getMessage());
            return null;
        } finally {
            // disconnect runs on every path, and only after read has consumed the body.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * params is the form body, e.g. "appid=1&token=t".
     */
    public static String post(String url, String params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.getBytes(StandardCharsets.UTF_8));
            }
            return read(connection);
        } catch (Exception e) {
            Log.e(TAG, "post: " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(HttpURLConnection connection) throws IOException {
        // Any status other than 200 gives null, and the error body is never read.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            Log.e(TAG, "response code: " + connection.getResponseCode());
            return null;
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // With a non-empty buffer, read returns -1 only at end of stream and never 0, so the
            // loop stops only there.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The body is always decoded as UTF-8, whatever charset the response declares.
            return out.toString("UTF-8");
        }
    }
}

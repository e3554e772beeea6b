/*
 * HTTP transport for the library: post gzip-compresses and AES/GCM-encrypts a request body, sends
 * it, and reverses both steps on a 200 reply before unwrapping an Envelope, then an
 * EnvelopeDetail, then the "detail" entry as a Response. createUrlConnection supplies the
 * connection settings, and readResponse drains the reply through Toolkit.readAll. Redirects are
 * followed by hand because automatic following is switched off.
 */
package com.obbedex.bugfly.util;

import com.obbedex.bugfly.core.cypher.CipherAES;
import com.obbedex.bugfly.core.cypher.CipherGzip;
import com.obbedex.bugfly.entity.Context;
import com.obbedex.bugfly.log.Logger;
import com.obbedex.bugfly.packages.Envelope;
import com.obbedex.bugfly.packages.EnvelopeDetail;
import com.obbedex.bugfly.packages.Response;
import com.obbedex.bugfly.serialize.DeserializeStream;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class WebToolkit {
    /**
     * Connect timeout 30 s, read timeout 10 s. Header values are URL-encoded as UTF-8, so "a b" is
     * sent as "a+b"; the header map must not be null.
     */
    public static HttpURLConnection createUrlConnection(String webUrl, Map<String, String> headers) throws IOException {
        URL url = new URL(webUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(false);

        for (Map.Entry<String, String> kv : headers.entrySet()) {
            conn.setRequestProperty(kv.getKey(), URLEncoder.encode(kv.getValue(), "utf-8"));
        }

        return conn;
    }

    public static byte[] readResponse(HttpURLConnection connection) throws IOException {
        BufferedInputStream inputStream;
        inputStream = new BufferedInputStream(connection.getInputStream());
        ByteArrayOutputStream bao = Toolkit.readAll(inputStream);
        inputStream.close();
        return bao.toByteArray();
    }

    /**
     * Status -1 means no response code was obtained and -2 means an exception occurred; data is
     * set only for a 200 reply.
     */
    public static class WebResponse {
        public int status = -1;
        public Response data;
    }

    public static WebResponse post(String webUrl, byte[] body, Map<String, String> headers) {
        WebResponse response = new WebResponse();
        HttpURLConnection connection = null;
        try {
            connection = createUrlConnection(webUrl, headers);
            connection.setRequestMethod("POST");
            CipherAES cipherAES = new CipherAES();
            CipherGzip cipherGzip = new CipherGzip();
            // The order matters: compress first, then encrypt; the reply is decrypted and then
            // decompressed with the same cipher objects.
            byte[] outBody = cipherAES.setTransformation("AES/GCM/NoPadding").setKey(Context.getAESKey())
                    .encrypt(cipherGzip.encrypt(body));
            connection.getOutputStream().write(outBody);

            response.status = connection.getResponseCode();
            switch (response.status) {
                case HttpURLConnection.HTTP_OK:
                    byte[] data = readResponse(connection);
                    data = cipherAES.decrypt(data);
                    data = cipherGzip.decrypt(data);

                    Envelope envelope = new Envelope();
                    envelope.fromPacket(data);

                    EnvelopeDetail detail = new EnvelopeDetail();
                    detail.from(envelope.sBuffer);

                    byte[] aWebData = detail.paper.get("detail");
                    response.data = CastUtil.cast(new DeserializeStream(aWebData).read(new Response(), 0, true));
                    break;
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_SEE_OTHER:
                case 307:
                    // follow the redirect manually with the original body
                    final String rUrl = connection.getHeaderField("Location");
                    if (rUrl != null) {
                        // Re-posts the original body and headers to the new location; each hop
                        // adds one level of recursion.
                        return post(rUrl, body, headers);
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            Logger.inner(e);
            response.status = -2;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }
}

/*
 * Performs HTTP requests on a new thread per call: multipart POST of form fields with an optional
 * file, JSON POST, GET returning the body text, and GET saving the body to a file. Each public
 * method starts a thread that runs the matching private worker. That worker opens an
 * HttpURLConnection, checks and binds the optional ReqBind, writes any body, then reads the reply.
 * The result string or any exception goes to the callback on that worker thread. Shared state is
 * only the singleton and the constant boundary and header bytes.
 */
package com.dratetor.ServerInteraction;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

/*
    封装:
    1:基础的http访问操作
    2:增加了请求生命周期的控制
    3:增加了运行于子线程的能力
*/
class HttpWrapper {

    private static HttpWrapper mInstance = null;
    /**
     * Marks the start of each multipart part and, with a trailing "--", the end of the body.
     */
    private static String BOUNDARY = "---------------------------123821742118716";
    private static byte[] audioHeader = "#!AMR-WB\n".getBytes();
    /**
     * 9 bytes; the upload reads this many bytes first to check the file's header.
     */
    private static int audioHeaderLength = "#!AMR-WB\n".getBytes().length;
    /**
     * Alternate 9-byte header; a file that starts with it gets the AMR-WB header sent in its
     * place.
     */
    private byte[] obfuscatedAudioHeaderBytes = "#!BNS-XC\n".getBytes();

    private HttpWrapper() {

    }

    /**
     * Checks again inside the lock so that two racing first calls create only one instance.
     */
    public static HttpWrapper getInstance() {
        if (mInstance == null) {
            synchronized (HttpWrapper.class) {
                if (mInstance == null) {
                    mInstance = new HttpWrapper();
                }
            }
        }
        return mInstance;
    }

    public void post(final String url, final Map<String, String> params, ReqBind reqBind, final HttpResultCallback callback) {
        // An empty path means no file part is added.
        post(url, params, "", reqBind, callback);
    }

    /* post传参数发文件 */
    public void post(final String url, final Map<String, String> params, final String path, final ReqBind reqBind, final HttpResultCallback callback) {
        // A fresh thread per request, not a pool; the callback also runs on it.
        Thread thr = new Thread(new Runnable() {
            @Override
            public void run() {
                _post(url, params, path, reqBind, callback);
            }
        }, "http post");
        thr.start();
    }

    private void _post(String url, Map<String, String> params, String path, ReqBind reqBind, HttpResultCallback callback) {

        HttpURLConnection conn = null;
        try {
            URL uri = new URL(url);
            conn = (HttpURLConnection) uri.openConnection();
            conn.setConnectTimeout(5000);//设置连接超时 设置为5000毫秒
            conn.setReadTimeout(30000);//设置读取时间-读取数据超时时间
            conn.setDoOutput(true);//是否向HttpURLConnection输出数据
            conn.setDoInput(true);
            conn.setUseCaches(false);//缓存
            conn.setRequestMethod("POST");

            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.1; zh-CN; rv:1.9.2.6)");

            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            // Checked before binding, so a request cancelled earlier never writes a body; binding
            // lets a later cancel() disconnect this connection.
            if (reqBind != null) {//设置绑定
                if (reqBind.canceled) {//请求已经被取消
                    throw new Exception("User canceled");
                }
                reqBind.setConnection(conn);
            }

            // 首先组拼文本类型的参数
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            StringBuffer sb = new StringBuffer();
            // A null params map throws here and reaches the callback as an exception.
            for (Map.Entry<String, String> entry : params.entrySet()) {

                // Each field starts with CRLF and the boundary, so the body opens with an empty
                // line before the first boundary.
                _addParam(sb, entry.getKey(), entry.getValue());
            }
            out.write(sb.toString().getBytes());

            // 发送文件数据
            if (!"".equals(path)) {
                File file = new File(path);
                StringBuilder sb1 = new StringBuilder();
                sb1.append("\r\n");
                sb1.append("--");
                sb1.append(BOUNDARY);
                sb1.append("\r\n");
                // The file part is always named "file" and carries the file's own name.
                sb1.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
                sb1.append("Content-Type:application/octet-stream\r\n\r\n");
                byte[] data = sb1.toString().getBytes();
                out.write(data);
                FileInputStream in = new FileInputStream(file);
                // Taken before any read and used as the total for progress, so it includes the
                // header bytes that the loop below does not count.
                int size = in.available();
                int bytes = 0;
                byte[] bufferOut = new byte[1024];

                // Reads up to 9 bytes so the header can be checked before the rest is copied.
                int firstReadLength = in.read(bufferOut, 0, audioHeaderLength);//以与头文件一致的尺寸读取
                if (firstReadLength != -1) {//文件非空
                    // Compares only the bytes read, so a file shorter than 9 bytes that starts
                    // like the AMR-WB header also matches; the same bytes are then sent from
                    // audioHeader.
                    if (IsEqual(bufferOut, audioHeader, firstReadLength).equals(true)) {//原头文件不变
                        out.write(audioHeader, 0, firstReadLength);//按照约定的头部大小发送
                    } else if (IsEqual(bufferOut, obfuscatedAudioHeaderBytes, obfuscatedAudioHeaderBytes.length).equals(true)) {//混淆头文件需要替换
                        out.write(audioHeader, 0, firstReadLength);//按照约定的头部大小发送
                    } else {//其他情况则本段代码不作处理
                        out.write(bufferOut, 0, firstReadLength);//直接将缓冲中的数据发出
                    }
                }

                int length;
                // Copies the rest in 1024-byte chunks, and progress counts only these bytes: a
                // 1033-byte file reads 9 bytes, then 1024, giving 1024/1033 ≈ 0.99 before the line
                // below sets 1.
                while ((length = in.read(bufferOut)) != -1) {
                    out.write(bufferOut, 0, length);
                    bytes += length;
                    if (reqBind != null) reqBind.progress = bytes / (float) size;//设置绑定
                }
                // Also reached for an empty file, where the loop never runs and so never divides
                // by the zero size.
                if (reqBind != null) reqBind.progress = 1;//设置绑定
                in.close();
            }

            // 请求结束标志
            byte[] end_data = ("\r\n--" + BOUNDARY + "--\r\n").getBytes();
            out.write(end_data);
            out.flush();
            out.close();

            // The response is read only after the body stream is closed.
            String content = _responseString(conn);
            _onResponse(content, callback);
        } catch (Exception e) {
            _onException(e, callback);
        } finally {
            // Runs on success, failure and cancel alike, releasing the connection.
            if (conn != null) conn.disconnect();
        }
    }

    private void _addParam(StringBuffer sb, String key, String value) {
        sb.append("\r\n");
        sb.append("--");
        sb.append(BOUNDARY);
        sb.append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n");
        sb.append(value);
    }

    public void post(final String url, final JSONObject jdata, final ReqBind reqBind, final HttpResultCallback callback) {
        Thread thr = new Thread(new Runnable() {
            @Override
            public void run() {
                _post(url, jdata, reqBind, callback);
            }
        }, "http post");
        thr.start();
    }

    //以JSON方式post数据到目标
    private void _post(String url, JSONObject jdata, ReqBind reqBind, HttpResultCallback callback) {

        // Same steps as the multipart worker, but the body is the JSON text alone, with no
        // boundaries.
        HttpURLConnection conn = null;
        try {
            URL uri = new URL(url);
            conn = (HttpURLConnection) uri.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);//是否输出参数
            conn.setDoInput(true);
            conn.setUseCaches(false);//不使用缓存
            conn.setRequestMethod("POST");

            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (reqBind != null) {//设置绑定
                if (reqBind.canceled) {//请求已经被取消
                    throw new Exception("User canceled");
                }
                reqBind.setConnection(conn);
            }

            DataOutputStream dop = new DataOutputStream(conn.getOutputStream());
            // The JSON text is encoded as UTF-8, matching the charset declared in the header.
            dop.write(jdata.toString().getBytes("UTF-8")); // json格式
            dop.flush();
            dop.close();

            String content = _responseString(conn);
            _onResponse(content, callback);
        } catch (Exception e) {
            _onException(e, callback);
        }
    }

    public void get(final String url, final Map<String, String> params, final ReqBind reqBind, final HttpResultCallback callback) {
        Thread thr = new Thread(new Runnable() {
            @Override
            public void run() {
                _get(url, params, reqBind, callback);
            }
        }, "http get");
        thr.start();
    }

    private void _get(String url, Map<String, String> params, ReqBind reqBind, HttpResultCallback callback) {

        HttpURLConnection conn = null;
        try {
            // Query parameters are appended to the URL, and the connection is already open on
            // return.
            conn = _createGetConn(url, reqBind, params);
            String content = _responseString(conn);
            _onResponse(content, callback);
        } catch (Exception e) {
            _onException(e, callback);
        } finally {
            if (conn != null) conn.disconnect();
        }

    }

    public void get(final String url, String savePath, final ReqBind reqBind, final HttpResultCallback callback) {
        // A null params map leaves the URL unchanged.
        this.get(url, null, savePath, reqBind, callback);
    }

    public void get(final String url, final Map<String, String> params, final String savePath, final ReqBind reqBind, final HttpResultCallback callback) {
        Thread thr = new Thread(new Runnable() {
            @Override
            public void run() {
                _get(url, params, savePath, reqBind, callback);
            }
        }, "http get");
        thr.start();
    }

    private void _get(String url, Map<String, String> params, String savePath, ReqBind reqBind, HttpResultCallback callback) {

        HttpURLConnection conn = null;
        try {
            conn = _createGetConn(url, reqBind, params);
            // The callback receives the saved file's absolute path rather than the body.
            String savedFileFullPath = _saveFile(conn, savePath);
            _onResponse(savedFileFullPath, callback);
        } catch (Exception e) {
            _onException(e, callback);
        } finally {
            if (conn != null) conn.disconnect();
        }

    }

    private HttpURLConnection _createGetConn(String url, ReqBind reqBind, Map<String, String> params) throws Exception {
        if (params != null) {
            for (Map.Entry entry : params.entrySet()) {
                url += (url.indexOf('?') < 0) ? "?" : "&";
                url += entry.getKey();
                url += "=";
                url += entry.getValue();
            }
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();

            conn.setRequestMethod("GET");
            conn.setRequestProperty("Charset", "UTF-8");
            if (reqBind != null) {//设置绑定
                if (reqBind.canceled) {//请求已经被取消
                    throw new Exception("User canceled");
                }
                reqBind.setConnection(conn);
            }
            // 建立与HTML页面间的连接
            conn.connect();
        } catch (Exception ex) {
            throw ex;
        }

        return conn;
    }

    private String _responseString(HttpURLConnection conn) throws Exception {
        try {
            // Any status other than 200, other 2xx codes included, ends in HttpCodeNot200Exception
            // with a message such as "code = 404".
            int code = conn.getResponseCode();// 每次链接都要产生状态码
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));

                StringBuffer buffer = new StringBuffer();  // 用来接收数据對象
                // 接收数据
                String hasRead; // 每次读取一行接收
                // readLine drops line endings and each line gets '\r' appended, so "a\nb\n"
                // arrives as "a\rb\r"; bytes decode with the platform default charset.
                while ((hasRead = reader.readLine()) != null) {
                    buffer.append(hasRead);
                    buffer.append('\r');
                }
                reader.close();
                return buffer.toString();
            } else {
                String codeStr = "code = ";

                codeStr += code;
                throw new HttpCodeNot200Exception(codeStr);
            }

        } catch (Exception ex) {
            throw ex;
        }
    }

    private String _saveFile(HttpURLConnection conn, String savePath) throws Exception {
        try {
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
            File file = new File(savePath);
            // The FileOutputStream below truncates an existing file, so a download replaces
            // earlier contents; the parent directory must already exist.
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];// 读写缓冲区
            while (true) {
                int size = bis.read(buffer);
                if (size == -1) break;
                fos.write(buffer, 0, size);
            }

            return file.getAbsolutePath();
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Returns false if either array is shorter than length, otherwise true when the first length
     * bytes match; a length of 0 gives true.
     */
    private static Boolean IsEqual(byte[] firstByte, byte[] secondByte, long length) {
        if (firstByte.length < length || secondByte.length < length) {
            return false;
        }
        Boolean equals = true;
        for (int x = 0; x < length; x++) {
            if (firstByte[x] != secondByte[x]) {
                equals = false;
                break;
            }
        }
        return equals;
    }

    /**
     * With a null callback the exception is dropped silently.
     */
    private void _onException(Exception e, HttpResultCallback callback) {
        if (callback != null) {
            callback.onException(e);
        }
    }


    /**
     * Runs on the worker thread; a null callback drops the result.
     */
    private void _onResponse(final String apiRawString, HttpResultCallback callback) {
        if (callback != null) {
            callback.onResponse(apiRawString);
        }
    }

}

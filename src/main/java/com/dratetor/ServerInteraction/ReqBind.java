/*
 * Shares one request's state between caller and worker thread: upload progress, a cancel flag
 * checked before binding, and a weakly held connection that cancel() disconnects.
 */
package com.dratetor.ServerInteraction;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

class ReqBind {
    //上传进度
    public float progress;

    //取消标识，如果已经cancel()，则后续的请求处理不会继续
    public boolean canceled;

    //绑定connection
    private WeakReference<HttpURLConnection> connection;

    public void setConnection(HttpURLConnection connection) {
        this.connection = new WeakReference<>(connection);
    }

    public void cancel() {
        canceled = true;
        if (connection == null) {
            return;
        }
        HttpURLConnection boundConnection = connection.get();
        if (boundConnection == null) {
            return;
        }
        try {
            boundConnection.disconnect();
        } finally {
            // Cleared so that a repeated cancel() finds no connection and returns early.
            connection.clear();
        }
    }

}

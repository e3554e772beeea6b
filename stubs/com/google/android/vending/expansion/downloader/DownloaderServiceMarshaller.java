// Stand-in for the APK expansion downloader library's DownloaderServiceMarshaller (Google Play's
// downloader library, not on Maven Central): the proxy a client calls the download service through,
// and the service's stub that turns those messages back into calls.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloaderServiceMarshaller {
    public static final int MSG_REQUEST_CLIENT_UPDATE = 6;
    public static final String PARAMS_MESSENGER = DownloaderClientMarshaller.PARAM_MESSENGER;

    /**
     * Carries only the client update; the library's proxy also sends pause, continue, abort and
     * flag requests.
     */
    private static class Proxy implements IDownloaderService {
        private final Messenger mMsg;

        Proxy(Messenger msg) {
            mMsg = msg;
        }

        @Override
        public void onClientUpdated(Messenger clientMessenger) {
            Bundle bundle = new Bundle(1);
            bundle.putParcelable(PARAMS_MESSENGER, clientMessenger);
            Message m = Message.obtain(null, MSG_REQUEST_CLIENT_UPDATE);
            m.setData(bundle);
            try {
                mMsg.send(m);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private static class Stub implements IStub {
        private final IDownloaderService mItf;

        private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_REQUEST_CLIENT_UPDATE) {
                    mItf.onClientUpdated((Messenger) msg.getData().getParcelable(PARAMS_MESSENGER));
                }
            }
        });

        Stub(IDownloaderService itf) {
            mItf = itf;
        }

        @Override
        public Messenger getMessenger() {
            return mMessenger;
        }

        @Override
        public void connect(Context c) {
        }

        @Override
        public void disconnect(Context c) {
        }
    }

    public static IDownloaderService CreateProxy(Messenger msg) {
        return new Proxy(msg);
    }

    public static IStub CreateStub(IDownloaderService itf) {
        return new Stub(itf);
    }
}

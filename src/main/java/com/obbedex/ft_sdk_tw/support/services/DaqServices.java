/*
 * A started service that cannot be bound and only logs its lifecycle. When the user removes the
 * app's task, it closes the upload log through UpLoadUtils and then lets the platform continue.
 */
package com.obbedex.ft_sdk_tw.support.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zaltador.collect.utils.UpLoadUtils;
import com.obbedex.ft_logger.LogProxy;

public class DaqServices extends Service {


    private final String TAG = DaqServices.class.getCanonicalName();


    @Override
    public void onCreate() {
        super.onCreate();
        LogProxy.d(TAG, "onCreate() executed");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogProxy.d(TAG, "onStartCommand() executed");
        // START_NOT_STICKY: the system will not recreate the service after killing its process.
        return START_NOT_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogProxy.d(TAG, "onDestroy() executed");
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients cannot bind to this service.
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // The log is closed before the superclass call and the final log line.
        UpLoadUtils.getInstance().closeXLog();
        super.onTaskRemoved(rootIntent);
        LogProxy.d(TAG, "onTaskremoved");
    }


}

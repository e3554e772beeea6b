// Stand-in for the APK expansion downloader library's DownloaderService (Google Play's downloader
// library, not on Maven Central): a started service checks the app's licence with the licensing
// library (LicenseChecker with the app's public key) before anything is fetched; a refusal ends the
// download with STATE_FAILED_UNLICENSED, as the library does. Each state goes to the bound client
// (onClientUpdated) and to a notification with the library's text for it.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.google.android.vending.licensing.APKExpansionPolicy;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;

public abstract class DownloaderService extends Service implements IDownloaderService {
    public static final String EXTRA_PENDING_INTENT = "EPI";
    public static final String EXTRA_MESSAGE_HANDLER = "EMH";
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int LVL_CHECK_REQUIRED = 1;
    public static final int DOWNLOAD_REQUIRED = 2;

    private static final String CHANNEL_ID = "expansion_downloader";
    private static final int NOTIFICATION_ID = "DownloadNotification".hashCode();

    private final IStub mServiceStub = DownloaderServiceMarshaller.CreateStub(this);
    private IDownloaderClient mClientProxy;
    private PendingIntent mPendingIntent;
    private int mState = IDownloaderClient.STATE_IDLE;

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    /**
     * No download database is kept here, so every call asks for the licence check: the service is
     * started with the client's pending intent.
     */
    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
            Class<?> serviceClass) {
        // Unlike the library, no download database or expansion file is checked first, so
        // NO_DOWNLOAD_REQUIRED is never returned.
        Intent fileIntent = new Intent(context, serviceClass);
        fileIntent.putExtra(EXTRA_PENDING_INTENT, notificationClient);
        context.startService(fileIntent);
        return LVL_CHECK_REQUIRED;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mServiceStub.getMessenger().getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            mPendingIntent = intent.getParcelableExtra(EXTRA_PENDING_INTENT);
        }
        new Handler(getMainLooper()).post(this::updateLVL);
        return START_NOT_STICKY;
    }

    @Override
    public void onClientUpdated(Messenger clientMessenger) {
        mClientProxy = DownloaderClientMarshaller.CreateProxy(clientMessenger);
        mClientProxy.onDownloadStateChanged(mState);
    }

    private void updateLVL() {
        onDownloadStateChanged(IDownloaderClient.STATE_FETCHING_URL);
        APKExpansionPolicy aep = new APKExpansionPolicy(this);
        LicenseChecker checker = new LicenseChecker(this, aep, getPublicKey());
        checker.checkAccess(new LicenseCheckerCallback() {
            @Override
            public void allow(int reason) {
                // The policy names no expansion file URL here, so there is nothing to fetch.
                onDownloadStateChanged(IDownloaderClient.STATE_FAILED_FETCHING_URL);
            }

            @Override
            public void dontAllow(int reason) {
                switch (reason) {
                    case Policy.NOT_LICENSED:
                        onDownloadStateChanged(IDownloaderClient.STATE_FAILED_UNLICENSED);
                        break;
                    case Policy.RETRY:
                        onDownloadStateChanged(IDownloaderClient.STATE_FAILED_FETCHING_URL);
                        break;
                }
                stopSelf();
            }

            @Override
            public void applicationError(int errorCode) {
                onDownloadStateChanged(IDownloaderClient.STATE_FAILED_FETCHING_URL);
                stopSelf();
            }
        });
    }

    private void onDownloadStateChanged(int newState) {
        mState = newState;
        if (mClientProxy != null) {
            mClientProxy.onDownloadStateChanged(newState);
        }
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setContentText(getString(Helpers.getDownloaderStringResourceIDFromState(newState)))
                .setContentIntent(mPendingIntent)
                .build();
        nm.notify(NOTIFICATION_ID, notification);
    }
}

// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging, an AAR): the
// service gets what FCM delivers as intents, as the real one does: a message (action
// com.google.android.c2dm.intent.RECEIVE, the message's fields as extras) goes to onMessageReceived,
// a new token (action com.google.firebase.messaging.NEW_TOKEN, extra "token") to onNewToken. deliverMessage and
// deliverToken are FCM's side: they hand one to the service that the app's manifest registers for MESSAGING_EVENT.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    /** Delivers a message with a notification part (title, body) and the data msg_id; returns the service's name. */
    public static String deliverMessage(String messageId, String title, String body, String msgId) throws Exception {
        return deliver(new Intent(ACTION_RECEIVE).putExtra("google.message_id", messageId).putExtra("gcm.n.title", title)
                .putExtra("gcm.n.body", body).putExtra("msg_id", msgId));
    }

    /** Hands the app a new token; returns the service's name. */
    public static String deliverToken(String token) throws Exception {
        return deliver(new Intent(ACTION_NEW_TOKEN).putExtra("token", token));
    }

    private static String deliver(Intent intent) throws Exception {
        Application app = ActivityThread.currentApplication();
        String name = app.getPackageManager().resolveService(new Intent(ACTION_MESSAGING_EVENT)
                .setPackage(app.getPackageName()), 0).serviceInfo.name;
        FirebaseMessagingService service = (FirebaseMessagingService) Class.forName(name).getDeclaredConstructor().newInstance();
        service.attachBaseContext(app);
        service.onCreate();
        service.onStartCommand(intent, 0, 1);
        service.onDestroy();
        return name;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_RECEIVE.equals(intent.getAction())) {
                // Runs on the caller's thread before deliver returns. The library calls
                // onMessageReceived on a background thread.
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            } else if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                String token = intent.getStringExtra("token");
                FirebaseInstanceId.getInstance().setToken(token);
                onNewToken(token);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}

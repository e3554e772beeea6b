/*
 * Shows, retitles and removes one progress dialog from any thread by posting messages to a
 * handler. The constructor stores the context and creates that handler on its own thread, which
 * must have a Looper, so the dialog is built and changed there. The constructor must run before
 * any Invoke method. Only weak references to the context and the dialog are kept, and a new
 * instance replaces the shared context and handler.
 */
package org.zaltador.gui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class BJMSystemWaitingHelpler {
    private static Handler sSystemHandler;

    private static WeakReference<BJMSystemWaiting> sSystemWaiting;
    private static WeakReference<Context> sContext = null;

    private final static String PARAM_TITLE = "title";

    public static final int MSG_CREATE_SYSTEM_WAITING = 0;
    public static final int MSG_SET_TITLE = 1;
    public static final int MSG_REMOVE_SYSTEM_WAITING = 2;

    public BJMSystemWaitingHelpler( Context context ){
        sContext = new WeakReference<Context>( context );
        InitHandler();
    }

    private static void InitHandler() {
        sSystemHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                synchronized (this) {
                    switch (msg.what) {
                        case MSG_CREATE_SYSTEM_WAITING:
                            CreateSystemWaiting(msg.getData().getString(
                                    PARAM_TITLE));
                            break;
                        case MSG_SET_TITLE:
                            SetContent(msg.getData().getString(PARAM_TITLE));
                            break;
                        case MSG_REMOVE_SYSTEM_WAITING:
                            RemoveSystemWaiting();
                            break;
                    }
                }
            }
        };
    }

    /**
     * Queues creation of a new dialog with the given title; it can be called from any thread.
     */
    public static void InvokeCreateSystemWaitingMessage(String title) {
        Message msg = new Message();
        msg.what = MSG_CREATE_SYSTEM_WAITING;

        Bundle data = new Bundle();
        data.putString(PARAM_TITLE, title);

        msg.setData(data);

        sSystemHandler.sendMessage(msg);
    }

    /**
     * Each call builds and shows a new dialog and overwrites the reference, so later title changes
     * and removals reach only the newest one.
     */
    private static void CreateSystemWaiting(String title) {
        sSystemWaiting = new WeakReference<BJMSystemWaiting>(new BJMSystemWaiting( sContext.get()));

        sSystemWaiting.get().setTitle(title);
    }

    public static void SetContent(String title) {
        // A dialog that was never created or has been collected makes the update a no-op,
        // as in RemoveSystemWaiting.
        BJMSystemWaiting waiting = sSystemWaiting == null ? null : sSystemWaiting.get();
        if (waiting == null) {
            return;
        }

        waiting.setTitle(title);
    }

    /**
     * Queues a title change for the handler thread; a null or empty title leaves the current text
     * as it is.
     */
    public static void InvokeSetContentMessage(String title) {
        Message msg = new Message();
        msg.what = MSG_SET_TITLE;

        Bundle data = new Bundle();
        data.putString(PARAM_TITLE, title);

        msg.setData(data);

        sSystemHandler.sendMessage(msg);
    }

    public static void InvokeRemoveSystemWaitingMessage() {
        // obtainMessage takes a pooled message already aimed at this handler; removal needs no
        // data, so no bundle is attached.
        sSystemHandler.obtainMessage(MSG_REMOVE_SYSTEM_WAITING).sendToTarget();
    }

    /**
     * Does nothing when no dialog was created or it has been collected; otherwise it dismisses
     * only the latest dialog.
     */
    private static void RemoveSystemWaiting() {
        if (sSystemWaiting == null || sSystemWaiting.get() == null) {
            return;
        }

        sSystemWaiting.get().dismiss();
    }
}

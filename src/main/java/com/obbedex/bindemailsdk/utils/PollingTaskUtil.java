package com.obbedex.bindemailsdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.obbedex.ft_eventbus.EventBus;

/**
 * One countdown at a time, on the main thread: every period a PollingExecuteEvent with the task's
 * tag goes on the event bus, and when maxTime has passed a PollingTimeoutEvent; a new task or
 * suspendGlobalPolling stops the running one.
 */
public class PollingTaskUtil {
    private static PollingTaskUtil instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;

    public static synchronized PollingTaskUtil getDefault() {
        if (instance == null) {
            instance = new PollingTaskUtil();
        }
        return instance;
    }

    public void startPollingTask(final int period, int delay, final int maxTime, final String tag) {
        suspendGlobalPolling();
        task = new Runnable() {
            private int elapsed;

            @Override
            public void run() {
                elapsed += period;
                if (elapsed >= maxTime) {
                    task = null;
                    EventBus.getDefault().post(new PollingTimeoutEvent(tag));
                } else {
                    EventBus.getDefault().post(new PollingExecuteEvent(tag));
                    handler.postDelayed(this, period);
                }
            }
        };
        handler.postDelayed(task, delay + period);
    }

    public void suspendGlobalPolling() {
        if (task != null) {
            handler.removeCallbacks(task);
            task = null;
        }
    }

    /**
     * One tick of the task with this tag.
     */
    public static class PollingExecuteEvent {
        private final String taskTag;

        public PollingExecuteEvent(String taskTag) {
            this.taskTag = taskTag;
        }

        public String getTaskTag() {
            return taskTag;
        }
    }

    /**
     * The end of the task with this tag.
     */
    public static class PollingTimeoutEvent {
        private final String taskTag;

        public PollingTimeoutEvent(String taskTag) {
            this.taskTag = taskTag;
        }

        public String getTaskTag() {
            return taskTag;
        }
    }
}

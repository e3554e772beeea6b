package com.obbedex.ft_eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * The SDK's event bus: a registered object gets each posted event in its public one-argument
 * methods named onEvent (on the posting thread) or onEventMainThread (on the main thread) whose
 * parameter type the event is an instance of. Events posted while another is being delivered on the
 * same thread wait until that one has reached every subscriber.
 */
public class EventBus {
    private static final String TAG = "EventBus";
    /**
     * Volatile, so the double-checked getDefault never hands another thread a partly built
     * instance.
     */
    private static volatile EventBus defaultInstance;

    /**
     * Guarded by this. Registration order is delivery order, and a subscriber is held at most
     * once.
     */
    private final List<Object> subscribers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only while this thread is inside post. It is both the re-entrancy flag and the
     * queue of events posted from within a subscriber.
     */
    private final ThreadLocal<Queue<Object>> pending = new ThreadLocal<>();

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscribers.contains(subscriber);
    }

    public void post(Object event) {
        Queue<Object> queue = pending.get();
        // This is a post from inside a subscriber. The event is queued so the current one reaches
        // every subscriber first, and the outer loop delivers it before the outer post returns.
        if (queue != null) {
            queue.add(event);
            return;
        }
        queue = new ArrayDeque<>();
        pending.set(queue);
        try {
            queue.add(event);
            while (!queue.isEmpty()) {
                deliver(queue.poll());
            }
        } finally {
            // Cleared even when delivery throws. Otherwise this thread's next post would take the
            // queue path and its event would never be delivered.
            pending.remove();
        }
    }

    private void deliver(final Object event) {
        List<Object> targets;
        synchronized (this) {
            // Works on a snapshot, so a subscriber may register or unregister during delivery
            // without breaking the loop.
            targets = new ArrayList<>(subscribers);
        }
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (final Object subscriber : targets) {
            // getMethods covers public methods only, inherited ones included. Every matching
            // method is called, so a subscriber with two onEvent overloads for the event's types
            // gets it twice.
            for (final Method method : subscriber.getClass().getMethods()) {
                if (method.getParameterTypes().length != 1 || !method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                if ("onEvent".equals(method.getName())) {
                    invoke(subscriber, method, event);
                } else if ("onEventMainThread".equals(method.getName())) {
                    if (onMain) {
                        invoke(subscriber, method, event);
                    } else {
                        // Runs later on the main thread, after post has returned.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                invoke(subscriber, method, event);
                            }
                        });
                    }
                }
            }
        }
    }

    private void invoke(Object subscriber, Method method, Object event) {
        // Checked at call time, so a subscriber unregistered after the snapshot, or before a
        // posted main-thread call runs, is skipped.
        synchronized (this) {
            if (!subscribers.contains(subscriber)) {
                return;
            }
        }
        try {
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            // A subscriber's exception is logged, not rethrown, so the remaining subscribers still
            // get the event.
            Log.e(TAG, "Could not dispatch event: " + event.getClass() + " to " + subscriber.getClass(), e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Could not dispatch event: " + event.getClass(), e);
        }
    }
}

package org.zaltador.gui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * Watches a view's window for the soft keyboard: when the visible frame shrinks by more than
 * KEYBOARD_MIN_HEIGHT pixels the keyboard counts as open, with that difference as its height, and
 * as closed when the frame grows back.
 */
public class BJMSystemSoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private static final int KEYBOARD_MIN_HEIGHT = 100;

    private final List<SoftKeyboardStateListener> listeners = new LinkedList<SoftKeyboardStateListener>();
    private final View activityRootView;
    private boolean isSoftKeyboardOpened = false;

    public BJMSystemSoftKeyboardStateHelper(View activityRootView) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        // Root height minus visible frame height. With a 1920 root and a 1200 visible frame, 720
        // pixels count as the keyboard.
        int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
        // Only a change of state notifies, so repeated layouts with the keyboard open give one
        // open event.
        if (!isSoftKeyboardOpened && heightDiff > KEYBOARD_MIN_HEIGHT) {
            isSoftKeyboardOpened = true;
            // Walks a copy, so a listener may add or remove listeners inside its callback.
            for (SoftKeyboardStateListener listener : new LinkedList<SoftKeyboardStateListener>(listeners)) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && heightDiff < KEYBOARD_MIN_HEIGHT) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : new LinkedList<SoftKeyboardStateListener>(listeners)) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.remove(listener);
    }
}

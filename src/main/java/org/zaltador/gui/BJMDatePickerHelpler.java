package org.zaltador.gui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.DatePicker;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Date picker the engine opens on a given date (month 1-12); the chosen date goes back through
 * nativeDatePicked, a cancel through nativeDatePickerCanceled.
 */
public class BJMDatePickerHelpler {
    private static WeakReference<Activity> sActivity;
    /**
     * Both are set by the constructor; InvokeShowDatePicker before any instance exists throws
     * NullPointerException.
     */
    private static Handler sHandler;

    private static native void nativeDatePicked(int year, int month, int day);

    private static native void nativeDatePickerCanceled();

    public BJMDatePickerHelpler(Activity activity) {
        sActivity = new WeakReference<Activity>(activity);
        // Main looper, so the dialog is built on the UI thread even when the engine calls from the
        // GL thread.
        sHandler = new Handler(Looper.getMainLooper());
    }

    public static void InvokeShowDatePicker(final int year, final int month, final int day) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                // DatePickerDialog months run 0-11 and the engine's 1-12. Engine month 3 is passed
                // as 2, and a picked 2 goes back as 3.
                DatePickerDialog dialog = new DatePickerDialog(sActivity.get(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, final int pickedYear, final int pickedMonth, final int pickedDay) {
                        // The dialog calls back on the UI thread; the result is handed to native
                        // on the GL thread.
                        runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                nativeDatePicked(pickedYear, pickedMonth + 1, pickedDay);
                            }
                        });
                    }
                }, year, month - 1, day);
                // Only a cancel is reported here; a date set goes through the listener above.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                nativeDatePickerCanceled();
                            }
                        });
                    }
                });
                dialog.show();
            }
        });
    }

    private static void runOnGLThread(Runnable r) {
        ((Cocos2dxActivity) sActivity.get()).runOnGLThread(r);
    }
}

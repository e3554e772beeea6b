package com.gf.sdk.client.browser.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gf.sdk.client.browser.permission.wrapper.ListenerWrapper;
import com.gf.sdk.client.browser.permission.wrapper.Wrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Runtime permissions for the browser activity: get(activity) builds a request; a permission
 * already held is granted at once, otherwise the system is asked and the activity hands the answer
 * back through onRequestPermissionsResult, which tells the request's listener. The page type is
 * taken with the request; the listener decides what the page shows after a denial.
 */
public class Permissions4M {

    /**
     * Static and keyed by request code so the activity's result can find them. A second request
     * with the same code replaces the first.
     */
    private static final Map<Integer, ListenerWrapper.PermissionRequestListener> PENDING = new HashMap<>();
    private static final Map<Integer, Request> QUEUED = new HashMap<>();

    private Permissions4M() {
    }

    public static Wrapper get(Activity activity) {
        return new Request(activity);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        // Both are removed up front, so a result for an unknown code does nothing and a repeated
        // result is ignored.
        Request queued = QUEUED.remove(requestCode);
        ListenerWrapper.PermissionRequestListener listener = PENDING.remove(requestCode);
        if (listener != null) {
            // Each system request carries one permission, so only the first result counts. An
            // empty result counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                listener.permissionGranted(requestCode);
            } else {
                listener.permissionDenied(requestCode);
            }
        }
        if (queued != null) {
            // The next permission is asked only after this answer, one system dialog at a time.
            queued.requestNext();
        }
    }

    private static class Request implements Wrapper {
        private final Activity mActivity;
        private String[] mPermissions = new String[0];
        private int[] mCodes = new int[0];
        private int mPageType;
        private int mNext;
        private ListenerWrapper.PermissionRequestListener mListener;

        Request(Activity activity) {
            mActivity = activity;
        }

        @Override
        public Wrapper requestPermissions(String... permissions) {
            mPermissions = permissions;
            return this;
        }

        @Override
        public Wrapper requestCodes(int... codes) {
            mCodes = codes;
            return this;
        }

        @Override
        public Wrapper requestPageType(int pageType) {
            mPageType = pageType;
            return this;
        }

        @Override
        public Wrapper requestListener(ListenerWrapper.PermissionRequestListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Each permission goes with the request code at the same index.
         */
        @Override
        public void request() {
            // Starts again from the first permission each time request() is called.
            mNext = 0;
            requestNext();
        }

        private void requestNext() {
            // The shorter array decides: 3 permissions with 2 codes ask only the first two.
            while (mNext < mPermissions.length && mNext < mCodes.length) {
                String permission = mPermissions[mNext];
                int code = mCodes[mNext];
                mNext++;
                // A permission already held is granted at once, and the loop goes on without a
                // dialog.
                if (ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED) {
                    if (mListener != null) {
                        mListener.permissionGranted(code);
                    }
                } else {
                    if (mListener != null) {
                        // Without a listener the answer only moves on to the next permission.
                        PENDING.put(code, mListener);
                    }
                    QUEUED.put(code, this);
                    ActivityCompat.requestPermissions(mActivity, new String[]{permission}, code);
                    // Stops here until onRequestPermissionsResult delivers the answer for this
                    // code.
                    return;
                }
            }
        }
    }
}

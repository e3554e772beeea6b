// Stand-in for androidx.core.app.ActivityCompat (androidx.core is an AAR that Maven cannot put on a
// class path): only the members the SDK calls, each passing straight to the Activity call it wraps;
// checkSelfPermission comes from ContextCompat as in the library.
package androidx.core.app;

import android.app.Activity;

import androidx.core.content.ContextCompat;

public class ActivityCompat extends ContextCompat {
    protected ActivityCompat() {
    }

    /**
     * Null or empty permission names pass here; the library rejects them.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}

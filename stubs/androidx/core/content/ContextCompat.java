// Stand-in for androidx.core.content.ContextCompat (androidx.core is an AAR that Maven cannot put on a
// class path): only the members the SDK calls, each passing straight to the framework call it wraps.
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    protected ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        // No POST_NOTIFICATIONS mapping below API 33, unlike the library.
        return context.checkSelfPermission(permission);
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}

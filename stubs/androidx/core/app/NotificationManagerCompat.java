// Stand-in for androidx.core.app.NotificationManagerCompat (androidx.core is an AAR that Maven cannot
// put on a class path): only from and areNotificationsEnabled, which asks the framework
// NotificationManager.
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat {
    private final NotificationManager notificationManager;

    private NotificationManagerCompat(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    public boolean areNotificationsEnabled() {
        // The framework call needs API 24; the library also answers on older releases.
        return notificationManager.areNotificationsEnabled();
    }
}

// Stand-in for androidx.appcompat.app.AppCompatActivity (androidx.appcompat is an AAR that Maven
// cannot put on a class path): a plain Activity, as the launcher uses nothing of AppCompat.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Needs no Theme.AppCompat theme; the library's activity throws without one.
 */
public class AppCompatActivity extends Activity {
}

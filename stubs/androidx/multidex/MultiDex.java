// Stand-in for androidx.multidex (an AAR that Maven cannot put on a class path): on the JVM and on
// Android 5+ every class is already in one loadable dex, so install has nothing to do.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    /**
     * Loads nothing, even below Android 5, where the library installs secondary dex files.
     */
    public static void install(Context context) {
    }
}

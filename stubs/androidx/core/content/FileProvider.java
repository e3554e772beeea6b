// Stand-in for androidx.core.content.FileProvider (androidx.core is an AAR that Maven cannot put on a
// class path): only getUriForFile, which gives a content:// Uri for the file under the authority.
// Without the provider's paths XML the file's absolute path is the Uri path; this class is not a
// ContentProvider here.
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder()
                .scheme("content")
                .authority(authority)
                .path(file.getAbsolutePath())
                .build();
    }
}

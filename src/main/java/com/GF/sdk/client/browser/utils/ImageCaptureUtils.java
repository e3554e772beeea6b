package com.gf.sdk.client.browser.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The picture side of the browser's file upload: the intents that pick a file or take a photo, the
 * file a photo is taken into, and the local path of what was picked.
 */
public class ImageCaptureUtils {

    /**
     * One photo file for the whole app, so only one capture at a time has its own file.
     */
    private File mPhoto;

    /**
     * The holder class creates the instance on the first getInstance, once, even across threads.
     */
    private static class ImageCaptureUtilsHolder {
        private static final ImageCaptureUtils INSTANCE = new ImageCaptureUtils();
    }

    private ImageCaptureUtils() {
    }

    public static ImageCaptureUtils getInstance() {
        return ImageCaptureUtilsHolder.INSTANCE;
    }

    /**
     * Makes the file the next photo is taken into, in the app's external cache (the internal cache
     * when there is none).
     */
    public void init(Activity activity) {
        // The external cache is null when external storage is not available.
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        // Only names the file; nothing is created on disk.
        mPhoto = new File(dir, "hwy_capture_" + System.currentTimeMillis() + ".jpg");
    }

    public File getPhoto() {
        return mPhoto;
    }

    public void setPhoto(File photo) {
        mPhoto = photo;
    }

    public boolean hasCamera(Context context) {
        // True for a front, back or external camera.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public Intent getPickIntentWithMimeType(String mimeType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType);
        return intent;
    }

    public Intent getCaptureIntent(Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full picture to output, not into the result's
        // extras.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Lets the camera app write to a content uri owned by this app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * The uri of what the picker answered.
     */
    public Uri getPictureUri(Activity activity, Intent data) {
        // null when the result has no intent.
        return data == null ? null : data.getData();
    }

    /**
     * A file uri gives its path; a content uri is copied into the cache and gives the copy's path.
     */
    public String[] uriToPath(Activity activity, Uri[] uris) throws Exception {
        // The paths line up with the uris; a null uri leaves null at its index.
        String[] paths = new String[uris.length];
        for (int i = 0; i < uris.length; i++) {
            Uri uri = uris[i];
            if (uri == null) {
                continue;
            }
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                paths[i] = uri.getPath();
            } else {
                // The index keeps copies made in the same millisecond apart. The copy has no
                // extension.
                File copy = new File(activity.getCacheDir(), "hwy_pick_" + System.currentTimeMillis() + "_" + i);
                // Both streams are closed even if the copy fails. The exception then ends the
                // whole call.
                try (InputStream in = activity.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(copy)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                paths[i] = copy.getAbsolutePath();
            }
        }
        return paths;
    }
}

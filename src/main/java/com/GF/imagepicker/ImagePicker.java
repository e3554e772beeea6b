package com.GF.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.GF.imagepicker.picker.PickerPromise;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lets the user take a photo (option "camera") or choose a picture from the gallery, copies it
 * into the app's cache and resolves the promise with a JSON array [{"path": file}]; a cancel or a
 * failure rejects it.
 */
public class ImagePicker {
    private static final int REQUEST_CODE_GALLERY = 0x4750;
    private static final int REQUEST_CODE_CAMERA = 0x4751;

    private static ImagePicker sInstance = null;

    private WeakReference<Activity> mActivity;
    private PickerPromise mPromise = null;

    /**
     * One shared picker. Each call swaps in the activity that intents start from, held weakly so
     * the picker does not keep a finished activity alive.
     */
    public static ImagePicker getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new ImagePicker();
        }
        sInstance.mActivity = new WeakReference<Activity>(activity);
        return sInstance;
    }

    public void openPicker(JSONObject options, PickerPromise promise) {
        // A second openPicker before the result arrives replaces this promise; only the latest one
        // is answered.
        mPromise = promise;
        if (options.optBoolean("camera", false)) {
            // No EXTRA_OUTPUT is given, so the camera app hands back a small Bitmap in the "data"
            // extra, which onActivityResult writes out.
            mActivity.get().startActivityForResult(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            mActivity.get().startActivityForResult(intent, REQUEST_CODE_GALLERY);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes belong to other parts of the activity, and without a
        // pending promise there is no one to answer.
        if (requestCode != REQUEST_CODE_GALLERY && requestCode != REQUEST_CODE_CAMERA || mPromise == null) {
            return;
        }
        // Cleared before answering, so a promise is answered at most once, even if its callback
        // starts another pick.
        PickerPromise promise = mPromise;
        mPromise = null;
        if (resultCode != Activity.RESULT_OK || data == null) {
            promise.reject("E_PICKER_CANCELLED", "User cancelled image selection");
            return;
        }
        try {
            // The timestamp in the name keeps a later pick from overwriting an earlier copy.
            File file = new File(mActivity.get().getCacheDir(), "image_picker_" + System.currentTimeMillis() + ".jpg");
            OutputStream out = new FileOutputStream(file);
            if (requestCode == REQUEST_CODE_CAMERA) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, out);
            } else {
                Uri uri = data.getData();
                InputStream in = mActivity.get().getContentResolver().openInputStream(uri);
                byte[] buffer = new byte[8192];
                // read gives -1 at the end of the stream, which ends the loop.
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
                in.close();
            }
            out.close();
            JSONArray result = new JSONArray();
            result.put(new JSONObject().put("path", file.getAbsolutePath()));
            promise.resolve(result.toString());
        } catch (Exception e) {
            promise.reject("E_NO_IMAGE_DATA_FOUND", e.toString());
        }
    }

    /**
     * The picker asks for no permission, so there is nothing to continue here.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}

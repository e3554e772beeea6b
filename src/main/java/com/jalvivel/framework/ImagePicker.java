package com.jalvivel.framework;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The single picture picker: after the storage permission it asks the gallery (another app) for one
 * picture, crops it to the width and height asked when "cropping" is set, compresses it with
 * {@link Compression} and resolves the promise with its "path", "width", "height", "mime" and "size".
 */
public class ImagePicker {
    private static final int IMAGE_PICKER_REQUEST = 61110;
    private static final int PERMISSION_REQUEST = 61111;

    private static final String E_ACTIVITY_DOES_NOT_EXIST = "E_ACTIVITY_DOES_NOT_EXIST";
    private static final String E_PICKER_CANCELLED = "E_PICKER_CANCELLED";
    private static final String E_NO_IMAGE_DATA_FOUND = "E_NO_IMAGE_DATA_FOUND";
    private static final String E_PERMISSION_MISSING = "E_PERMISSION_MISSING";

    private static final ImagePicker INSTANCE = new ImagePicker();

    /**
     * The language of the picker's texts.
     */
    private static String language = "";

    private Activity activity;
    private JSONObject options;
    private Promise promise;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public static void setLanguage(String language) {
        ImagePicker.language = language;
    }

    public void openPicker(Activity activity, JSONObject options, Promise promise) {
        if (activity == null) {
            promise.reject(E_ACTIVITY_DOES_NOT_EXIST, "Activity doesn't exist");
            return;
        }
        this.activity = activity;
        this.options = options;
        this.promise = promise;
        if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
            return;
        }
        startPicker();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST || INSTANCE.promise == null) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                INSTANCE.takePromise().reject(E_PERMISSION_MISSING, "Required permission missing");
                return;
            }
        }
        INSTANCE.startPicker();
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != IMAGE_PICKER_REQUEST || INSTANCE.promise == null) {
            return;
        }
        Promise promise = INSTANCE.takePromise();
        if (resultCode != Activity.RESULT_OK) {
            promise.reject(E_PICKER_CANCELLED, "User cancelled image selection");
            return;
        }
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            promise.reject(E_NO_IMAGE_DATA_FOUND, "Cannot resolve image url");
            return;
        }
        try {
            JSONObject options = INSTANCE.options;
            if (options.getBooleanValue("cropping")) {
                uri = Uri.fromFile(crop(activity, uri, options.getIntValue("width"), options.getIntValue("height")));
            }
            File file = new Compression().compressImage(activity, options, uri);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
            JSONObject image = new JSONObject();
            image.put("path", file.getAbsolutePath());
            image.put("width", bounds.outWidth);
            image.put("height", bounds.outHeight);
            image.put("mime", bounds.outMimeType);
            image.put("size", file.length());
            promise.resolve(image);
        } catch (Exception e) {
            promise.reject(E_NO_IMAGE_DATA_FOUND, e.getMessage());
        }
    }

    private void startPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, IMAGE_PICKER_REQUEST);
    }

    private Promise takePromise() {
        Promise taken = promise;
        promise = null;
        return taken;
    }

    /**
     * Cuts the middle of the picture to the proportion of width and height and scales it to that
     * size, as a JPEG in the picker's folder.
     */
    private static File crop(Activity activity, Uri uri, int width, int height) throws Exception {
        Bitmap source;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            source = BitmapFactory.decodeStream(in);
        }
        if (source == null) {
            throw new Exception("Cannot decode " + uri);
        }
        int cropWidth = source.getWidth();
        int cropHeight = cropWidth * height / width;
        if (cropHeight > source.getHeight()) {
            cropHeight = source.getHeight();
            cropWidth = cropHeight * width / height;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - cropWidth) / 2,
                (source.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, width, height, true);
        File file = new File(Util.getSavedImagePath(activity), "cropped-" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }
}

/*
 * Returns a file for an image Uri, compressing it to JPEG only when the options hold maxEdge or
 * quality. Without either key, the Uri is turned into a file unchanged. Otherwise a Compressor is
 * configured and writes into Util.getSavedImagePath. compressVideo resolves its promise at once
 * with an empty JSONObject.
 */
package com.jalvivel.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

public class Compression {

    public File compressImage(Context context, JSONObject options, Uri uri) throws Exception {
        Integer maxEdge = null;
        Integer quality = null;

        if (options.containsKey("maxEdge")) {
            maxEdge = options.getInteger("maxEdge");
        }

        if (options.containsKey("quality")) {
            quality = options.getInteger("quality");
        }

        // With neither key present, the source image is returned as a file with no compression.
        if (maxEdge == null && quality == null) {
            Log.d("image-crop-picker", "Skipping image compression");
            return ImageUtil.imageUri2File(context, uri);
        }

        Log.d("image-crop-picker", "Image compression activated");

        Compressor compressor = new Compressor(context)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .setDestinationDirectoryPath(Util.getSavedImagePath(context));

        // When only maxEdge is given, quality defaults to 100.
        if (quality == null) {
            Log.d("image-crop-picker", "Compressing image with quality " + 100);
            compressor.setQuality(100);
        } else  {
            Log.d("image-crop-picker", "Compressing image with quality " + quality);
            compressor.setQuality(quality);
        }

        // The same value is passed as both the width and height limit; for example, maxEdge 1024
        // sets each limit to 1024.
        if (maxEdge != null) {
            Log.d("image-crop-picker", "Compressing image with max edge " + maxEdge);
            compressor.setMaxWidth(maxEdge);
            compressor.setMaxHeight(maxEdge);
        }

        return compressor.compressToFile(context, uri);
    }

    public synchronized void compressVideo(Promise promise) {
        promise.resolve(new JSONObject());
    }
}

package sdk.proxy.component.biscuit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The project's copy of the Biscuit image compressor: one picture is sampled down so that its longer
 * edge stays within {@link #MAX_EDGE}, written as a JPEG at the quality asked into the cache folder,
 * and the new path is handed to the listener on the main thread.
 */
public class Biscuit {
    private static final String TAG = "Biscuit";
    private static final int MAX_EDGE = 1280;
    /**
     * One thread shared by all instances, so compressions run one at a time in call order.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Context context;
    private final String path;
    private final boolean loggingEnabled;
    private final int quality;
    private final CompressListener listener;

    private Biscuit(Builder builder) {
        this.context = builder.context;
        this.path = builder.path;
        this.loggingEnabled = builder.loggingEnabled;
        this.quality = builder.quality;
        this.listener = builder.listener;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * Compresses on a background thread; the listener hears the compressed path or the failure.
     */
    public void asyncCompress() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final String compressed = compress();
                // Both callbacks run on the main thread, never on the executor.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Without a listener the JPEG is still written, but nobody hears of it.
                        if (listener == null) {
                            return;
                        }
                        if (compressed != null) {
                            listener.onSuccess(compressed);
                        } else {
                            listener.onError(new CompressException());
                        }
                    }
                });
            }
        });
    }

    private String compress() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass reads only the size and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // A missing or undecodable file leaves a non-positive size and yields an error, not an
            // exception.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                log("not a picture: " + path);
                return null;
            }
            int sampleSize = 1;
            // The sample size doubles until the longer edge fits. Example: 4000x3000 gives 4000,
            // 2000, 1000, so it is 4 and the result is about 1000x750. An edge of 2560 stops at 2,
            // since 1280 is not above MAX_EDGE.
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_EDGE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return null;
            }
            File dir = new File(context.getCacheDir(), "biscuit");
            dir.mkdirs();
            // Files pile up in cache/biscuit; nothing here deletes them.
            File out = new File(dir, "biscuit_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream stream = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            } finally {
                stream.close();
                bitmap.recycle();
            }
            log("compressed " + path + " -> " + out.getAbsolutePath() + ", sample size " + sampleSize);
            return out.getAbsolutePath();
        } catch (Exception e) {
            log("compress failed: " + e);
            return null;
        }
    }

    private void log(String msg) {
        if (loggingEnabled) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Collects the options of one compression.
     */
    public static class Builder {
        private final Context context;
        private String path;
        private boolean loggingEnabled;
        /**
         * Bitmap.compress takes JPEG quality from 0 to 100; 100 is used unless quality() is
         * called.
         */
        private int quality = 100;
        private CompressListener listener;

        Builder(Context context) {
            // Keeps the application context, so a pending compression holds no Activity.
            this.context = context.getApplicationContext();
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder loggingEnabled(boolean loggingEnabled) {
            this.loggingEnabled = loggingEnabled;
            return this;
        }

        public Builder quality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder listener(CompressListener listener) {
            this.listener = listener;
            return this;
        }

        public Biscuit build() {
            return new Biscuit(this);
        }
    }
}

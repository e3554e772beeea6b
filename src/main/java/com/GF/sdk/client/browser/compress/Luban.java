package com.gf.sdk.client.browser.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shrinks a picture before the browser uploads it: a file no larger than the ignoreBy size (in KB)
 * is handed back as it is; a larger one is decoded at a halved size until its longer side is at
 * most 1280 px and written as JPEG into the target directory. The work runs on its own thread and
 * the listener is told on the main thread.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * In KB: by default files up to 102400 bytes are returned unchanged.
     */
    private int mIgnoreBy = 100;
    private File mFile;
    private String mTargetDir;
    private OnCompressListener mListener;

    private Luban(Context context) {
        mContext = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban ignoreBy(int size) {
        mIgnoreBy = size;
        return this;
    }

    public Luban load(File file) {
        mFile = file;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        mTargetDir = targetDir;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        mListener = listener;
        return this;
    }

    public void launch() {
        // onStart is posted before the thread starts, so on the same handler it runs before
        // onSuccess or onError.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A listener must be set before launch.
                mListener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File result = compress();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private File compress() throws Exception {
        // The long multiplication keeps a large ignoreBy from overflowing int. A small file is
        // returned itself, with no copy made.
        if (mFile.length() <= mIgnoreBy * 1024L) {
            return mFile;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the size. For a file that is no picture the sizes are -1, the loop ends at
        // once and the full decode below returns null.
        BitmapFactory.decodeFile(mFile.getAbsolutePath(), options);
        int sampleSize = 1;
        // 4000x3000: 4000 and 2000 are both over 1280, 1000 is not, so sampleSize is 4 and the
        // bitmap is 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IllegalArgumentException("not a picture: " + mFile);
        }
        File dir = mTargetDir != null ? new File(mTargetDir) : mContext.getCacheDir();
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // Quality 60 of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        }
        bitmap.recycle();
        return out;
    }
}

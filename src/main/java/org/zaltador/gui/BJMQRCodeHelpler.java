package org.zaltador.gui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.zaltador.foundation.BJMFoundationDefine;

/**
 * QR codes for the engine (ZXing): CreateQRCode writes a code for a text as a PNG file, and
 * InvokeScanQRCode lets the user pick a picture whose QR code is read; the text found, or "" when
 * there is none or the user cancels, goes back through nativeQRCodeScanned.
 */
public class BJMQRCodeHelpler implements PreferenceManager.OnActivityResultListener {
    /**
     * Marks the picker result among those the activity passes to its result listeners.
     */
    private static final int REQUEST_CODE_SCAN = 0x5152;

    private static WeakReference<Activity> sActivity;
    private static Handler sHandler;

    private static native void nativeQRCodeScanned(String text);

    public BJMQRCodeHelpler(Activity activity) {
        sActivity = new WeakReference<Activity>(activity);
        sHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Writes a size x size PNG of the QR code for content to outputPath; false on failure.
     */
    public static boolean CreateQRCode(String content, int size, String outputPath) {
        try {
            // A size of 0 or less ends in an exception, so the method returns false.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            // Row-major: pixel (x, y) sits at y * size + x. For size 200, (5, 2) is index 405.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
            FileOutputStream out = new FileOutputStream(outputPath);
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            bitmap.recycle();
            return true;
        } catch (Exception e) {
            // Any failure, including a failed write, gives false.
            e.printStackTrace();
        }
        return false;
    }

    public static void InvokeScanQRCode() {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                // Any image may be picked; the answer comes back in onActivityResult under
                // REQUEST_CODE_SCAN.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                sActivity.get().startActivityForResult(intent, REQUEST_CODE_SCAN);
            }
        });
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // false lets the activity offer the result to its other listeners.
        if (requestCode != REQUEST_CODE_SCAN) {
            return false;
        }
        // Stays empty on cancel, no picture, an unreadable picture or no QR code, so the engine
        // gets an answer either way.
        String text = "";
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try {
                InputStream in = sActivity.get().getContentResolver().openInputStream(data.getData());
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int[] pixels = new int[width * height];
                // getPixels gives ARGB ints, the form RGBLuminanceSource takes.
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                // Recycled once the pixels are copied; the decode below uses the int array only.
                bitmap.recycle();
                text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(width, height, pixels)))).getText();
            } catch (Exception e) {
                // A picture without a QR code throws NotFoundException, and an undecodable one
                // fails at getWidth; either way the result stays empty.
                BJMFoundationDefine.LogD("no QR code: " + e);
            }
        }
        final String result = text;
        ((Cocos2dxActivity) sActivity.get()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The answer goes to native on the GL thread, not on the UI thread that received
                // the result.
                nativeQRCodeScanned(result);
            }
        });
        return true;
    }
}

/*
 * Lets native code ask for a picture from the picker or the camera, then decodes, rotates, scales
 * and re-encodes it to a file, and reports success back to native code on the GL thread. A call to
 * InvokeOpenImageSelectorMessage packs the request into a message for the handler made by the
 * constructor. That handler copies the settings into static fields and opens the ImagePicker,
 * whose callbacks pass the chosen path to DealFilePath; DealFilePath decodes it through
 * getScaleBitmapFromFile and writes it with DealFileData. All instances share the static activity,
 * handler, settings and busy flag, so the constructor must run before any request, and only one
 * request is accepted at a time. Activity results and permission results must be forwarded here so
 * the picker can finish.
 */
package org.zaltador.gui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.GF.imagepicker.ImagePicker;
import com.GF.imagepicker.picker.PickerCallback;
import com.GF.imagepicker.picker.PickerPromise;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.zaltador.foundation.BJMFoundationDefine;
import org.cocos2dx.lib.OnRequestPermissionsListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BJMSystemImageSelectorHelpler implements PreferenceManager.OnActivityResultListener,OnRequestPermissionsListener {
    /**
     * Weak, so it does not keep the activity alive; get() returns null once the activity is
     * collected, and every static method reads this one shared reference.
     */
    private static WeakReference<Activity> sActivity;

    /**
     * Each construction replaces the shared activity and handler, so the latest instance's
     * activity and thread serve all later requests.
     */
    public BJMSystemImageSelectorHelpler(Activity activity ) {
        sActivity = new WeakReference<Activity>(activity);

        InitHandler();
    }

    /**
     * Ends the current operation from outside the picker flow: it clears the busy flag so a new
     * request is accepted, and it reports zbolResult to native code.
     */
    public static void Close( boolean zbolResult) {
        isOperating = false;
        postImageSelectResult( zbolResult );
    }

    /**
     * Created with no Looper argument, so it handles messages on the thread that ran the
     * constructor, whichever thread queued them.
     */
    private static Handler sSystemHandler;

    /**
     * Request settings copied in by the handler. Width, height and quality go into the picker
     * options, while path, format and quality are read again by DealFileData when the result is
     * written.
     */
    private static int outputWidth;
    private static int outputHeight;
    private static String outputPath;
    private static int quality = 75;
    private static String compressFormat = "jpg";
    private static boolean useCamera = false;
    /**
     * Set when a request is accepted and cleared by a picker callback, Close or DealFilePath;
     * while it is set, new requests are dropped.
     */
    private static boolean isOperating;

    /**
     * Matches the requested format string case-insensitively: "PNG" gives PNG, "jpg" gives JPEG,
     * and any other string also gives JPEG.
     */
    public static Bitmap.CompressFormat GetCompressFormat(){
		if( compressFormat.equalsIgnoreCase("jpg") ){
			return Bitmap.CompressFormat.JPEG;
		}
		else if( compressFormat.equalsIgnoreCase("png") ){
			return Bitmap.CompressFormat.PNG;
		}
		
		return Bitmap.CompressFormat.JPEG;
    }

    /**
     * Bundle keys that carry a request from InvokeOpenImageSelectorMessage to the handler; both
     * sides use these constants, so the values only need to differ from each other.
     */
    private final static String PARAM_OUTPUT_WIDTH = "output_width";
    private final static String PARAM_OUTPUT_HEIGHT = "ouput_height";
    private final static String PARAM_COMPRESS_FORMAT = "compress_format";
    private final static String PARAM_QUALITY = "quality";
    private final static String PARAM_OUTPUT_PATH= "output_path";
    private final static String PARAM_USE_CAMERA = "use_camera";
    
    public static final int MSG_OPEN_IMAGE_SELECTOR_ACTIVITY = 0;    	

    private static void InitHandler(){
        sSystemHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {        
                synchronized (this) {
                    switch (msg.what) {
                        case MSG_OPEN_IMAGE_SELECTOR_ACTIVITY:
                            // The settings go into static fields before the picker opens, because
                            // the callbacks run later and DealFileData reads the path, format and
                            // quality from there.
                            outputWidth = msg.getData().getInt(PARAM_OUTPUT_WIDTH);
                            outputHeight = msg.getData().getInt(PARAM_OUTPUT_HEIGHT);
                            outputPath = msg.getData().getString(PARAM_OUTPUT_PATH);
                            compressFormat = msg.getData().getString(PARAM_COMPRESS_FORMAT);
                            quality = msg.getData().getInt(PARAM_QUALITY);
                            useCamera = msg.getData().getBoolean(PARAM_USE_CAMERA);
                            BJMFoundationDefine.LogD("MSG_OPEN_IMAGE_SELECTOR_ACTIVITY " + useCamera);
                            
                            JSONObject option = new JSONObject();
                            try {
								option.put("quality", 				quality );
								// The picker is always asked to crop, to the requested width and
								// height.
								option.put("cropping", 				true );
								option.put("width",  				outputWidth );
								option.put("height", 				outputHeight );
								// The camera key is only added when the request asked for it;
								// otherwise it is left out of the options.
								if(useCamera)
									option.put("camera",			true );
                            
								// The first callback handles a pick and the second a cancel; both
								// clear the busy flag before posting a result, so native code can
								// start a new request as soon as it hears back.
								PickerPromise picker = new PickerPromise(new PickerCallback() {
									//ok
									@Override
									public void invoke(Object... args) {
										isOperating = false;
										if( args == null || args.length < 1 ){
											postImageSelectResult(false);
											return;
										}
										try {
											// The result arrives as the string form of a JSON
											// array; only the path of its first entry is used, and
											// an empty or absent path counts as failure.
											JSONArray obj = new JSONArray(args[0].toString());
											String path = obj.getJSONObject(0).optString("path");
											if( TextUtils.isEmpty(path) ){
												postImageSelectResult( false );
												return ;
											}
											// DealFilePath posts the result itself, on success and
											// on failure.
											DealFilePath(path);
										} catch (JSONException e) {
											e.printStackTrace();
											postImageSelectResult(false);
										}
									}
								}, new PickerCallback() {
									//cancel
									@Override
									public void invoke(Object... args) {
										isOperating = false;
										postImageSelectResult( false );
									}
								});
                            
								// Opens the picker on the stored activity; the outcome comes back
								// through the callbacks above, not through this call.
								ImagePicker.
									getInstance(sActivity.get()).
									openPicker(option,picker);
							} catch (JSONException e) {
								e.printStackTrace();
							}
                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }

    @Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result goes to the picker, and false is returned, which reports the
		// result as not handled here.
		BJMFoundationDefine.LogD( "OnActivityResult: requestCode:" + requestCode + ", resultCode:" + resultCode );
		ImagePicker.getInstance(sActivity.get()).onActivityResult(requestCode, resultCode, data);
		return false;
	}
    
	/**
	 * Returns false and posts a failed result when the file is missing or cannot be decoded.
	 */
	public static boolean DealFilePath( String zstrPath ){
    	Bitmap bitmapScaled = getScaleBitmapFromFile(zstrPath);
    	if( bitmapScaled == null ) {
    		isOperating = false;
    		postImageSelectResult(false);
    		return false;
    	}
        // DealFileData writes and recycles the bitmap; the later bitmapRecycle call then does
        // nothing, because bitmapRecycle skips recycled bitmaps.
        boolean bolResult = DealFileData(bitmapScaled);

        isOperating = false;
        postImageSelectResult(bolResult);
        
        bitmapRecycle( bitmapScaled );
        return bolResult;
    }
    
	/**
	 * Encodes the bitmap into outputPath with the chosen format and quality. Success means no
	 * exception was thrown while opening the file or compressing.
	 */
	private static boolean DealFileData( Bitmap zimageResult ){
        Bitmap.CompressFormat format = GetCompressFormat();
        boolean bolResult = false;
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(outputPath);
            zimageResult.compress(format, quality, fileOutputStream);
            bolResult = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!bolResult) {
            BJMFoundationDefine.LogD("System Image Selector: Fail to capture image from Album!");
        }

        // The bitmap is recycled here on every path, so callers must not draw or encode it after
        // this call.
        bitmapRecycle( zimageResult );
        
        return bolResult;
    }
    
    /**
     * Queues a pick request for the handler thread and can be called from any thread. If a request
     * is already running, it returns at once and no result is posted for the dropped call.
     */
    public static void InvokeOpenImageSelectorMessage( int outputWidth, int outputHeight, String compressFormat, 
    		int quality,String zstrOutFilePath,int iCameraOnly ) {
        if (isOperating){
            BJMFoundationDefine.LogD("System Image Selector: is running. Skip request!");
            return;
        }

        isOperating = true;
        Message msg = new Message();
        msg.what = MSG_OPEN_IMAGE_SELECTOR_ACTIVITY;

        Bundle data = new Bundle();
        data.putInt(PARAM_OUTPUT_WIDTH, outputWidth);
        data.putInt(PARAM_OUTPUT_HEIGHT, outputHeight);
        data.putString(PARAM_COMPRESS_FORMAT, compressFormat);
        data.putString(PARAM_OUTPUT_PATH, zstrOutFilePath );
        data.putInt(PARAM_QUALITY, quality);
        data.putBoolean(PARAM_USE_CAMERA, iCameraOnly!=0);// non-zero: use camera
        
        msg.setData(data);

        // Needs the constructor to have run, since sSystemHandler is only assigned there.
        sSystemHandler.sendMessage(msg);
    }

    /**
     * Turns the EXIF orientation tag into a rotation angle: ROTATE_90 gives 90, ROTATE_180 gives
     * 180 and ROTATE_270 gives 270. Any other value, a missing tag or a read error gives 0.
     */
    public static int readPictureDegree( String zstrFilePath) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface( zstrFilePath);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:{
                    degree = 90;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_180:{
                    degree = 180;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_270:{
                    degree = 270;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Loads the file at reduced size, turns it upright and scales it to a size chosen by native
     * code. It returns null if the file is missing or cannot be decoded. The first decode reads
     * only the bounds to pick a sample size; the second decodes the pixels.
     */
    public static final Bitmap getScaleBitmapFromFile(String strFilePath ) {
        if (false == new File(strFilePath).exists()) {
            return null;
        }

        int rotateDegree = readPictureDegree( strFilePath);
        
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(strFilePath, options);

        // For example, a 4000x3000 photo gives 4000/1024 = 3, which BitmapFactory rounds down to a
        // power of two, so it decodes at 2000x1500. A longer side under 2048 gives 0 or 1, and the
        // image decodes at full size.
        options.inSampleSize = scaleBitmapSize(options.outWidth, options.outHeight);

        options.inInputShareable = true;
        options.inPurgeable = true;
        options.inJustDecodeBounds = false;

        Bitmap retBitmap = BitmapFactory.decodeFile(strFilePath, options);
        if (retBitmap == null) {
            return null;
        }
        
        // After the pixel decode, outWidth and outHeight hold the sampled size, not the size on
        // disk.
        int savedWidth = options.outWidth;
        int savedHeight = options.outHeight;
        
        // Apply the EXIF orientation to the decoded image
        if (rotateDegree != 0) {
            Log.i("BJMEngine", "getScaleBitmapFromFile, image rotated " + rotateDegree + " decoded w, h" + savedWidth + "," + savedHeight);
            Matrix m = new Matrix();
            m.postRotate(rotateDegree);
            
            // A nonzero rotation makes a new rotated bitmap, so the unrotated one is recycled and
            // replaced.
            Bitmap rotBitmap = Bitmap.createBitmap(retBitmap,0 , 0, retBitmap.getWidth(), retBitmap.getHeight(), m, true);
            bitmapRecycle( retBitmap );
            retBitmap = rotBitmap;
            
            // For image size query, we need to swap the width and height
            if (rotateDegree == 90 || rotateDegree == 270) {
                // For example, a 2000x1500 decode tagged 90 is reported as 1500x2000, matching the
                // rotated bitmap that native code will size.
                savedWidth = options.outHeight;
                savedHeight = options.outWidth;
            }
        }

        // scale to the size returned by the native side
        int[] sizeRet = runGLThreadForSize( savedWidth, savedHeight);
        // The answer is used only if it has two elements and both are positive; otherwise the
        // rotated, sampled bitmap is returned as it is.
        if (sizeRet != null && sizeRet.length == 2 && sizeRet[0] > 0 && sizeRet[1] > 0) {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(retBitmap, sizeRet[0], sizeRet[1], true);
            // createScaledBitmap can return the same object when the size already matches, and
            // recycling it then would destroy the result.
            boolean bRet = scaledBitmap.equals(retBitmap);
            if( bRet == false ){
            	bitmapRecycle( retBitmap );
            }
            return scaledBitmap;
        }

        return retBitmap;
    }

    /**
     * Returns the longer side divided by 1024 using integer division, and the caller uses it as
     * the sample size; for example, 3000x5000 gives 4.
     */
    public static final int scaleBitmapSize(int width, int height)
    {
        int size;
        if (width > height)
        {
            size = width / 1024;
        }
        else
        {
            size = height / 1024;
        }
        return size;
    }

    /**
     * Recycles only a non-null bitmap that is not yet recycled, and reports whether it did, so
     * calling it twice on one bitmap does no harm.
     */
    public static final boolean bitmapRecycle(Bitmap bitmap) {
    	boolean bolResult = false;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bolResult = true;
        }
        return bolResult;
    }

    /**
     * Runs nativeImageSelected on the GL thread through the activity's runOnGLThread, found by
     * reflection. Reflection access errors are only logged, and native code then gets no result.
     */
    private static void postImageSelectResult(final boolean success) {
        try {
            Log.i("BJMEngine", "postImageSelectResult on gl thread");
            invokeRunOnGLThreadMethod().invoke(sActivity.get(), new Runnable() {
                @Override
                public void run() {
                    nativeImageSelected(success);
                }
            });
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    /**
     * Shared slot for the GL thread's answer; it is reset to null at the start of each query.
     */
    private static int[] _retSize = null;
    /**
     * Blocks the calling thread until the GL thread has run nativeQueryImageScaleSize, then
     * returns that answer, or null if the call could not be made. It must not run on the GL thread
     * itself, which would then wait on itself.
     */
    private static int[] runGLThreadForSize(final int outWidth, final int outHeight)
    {
        _retSize = null;
        try {
            final Object syncFlag = new Object();
            invokeRunOnGLThreadMethod().invoke(sActivity.get(), new Runnable() {
                @Override
                public void run() {
                    synchronized (syncFlag) {
                        _retSize = nativeQueryImageScaleSize(outWidth, outHeight);
                        syncFlag.notify();
                    }
                }
            });

            synchronized (syncFlag) {
                // The null check covers the GL thread finishing before this thread reaches wait:
                // its notify has then already happened, and waiting would never end.
                if (_retSize == null) {
                    syncFlag.wait();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _retSize;
    }

    /**
     * Looks up runOnGLThread on Cocos2dxActivity on every call and returns null when the class or
     * method is missing. The method is then invoked on the stored activity, which must be of that
     * type.
     */
    private static Method invokeRunOnGLThreadMethod() {
        try {
            Class cocos2dxClass = Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
            Method method = cocos2dxClass.getDeclaredMethod( "runOnGLThread", new Class[]{Runnable.class});
            return method;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
               e.printStackTrace();
        }

        return null;
    }

	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
		// Forwards permission results so the picker can act on them.
		ImagePicker.getInstance(sActivity.get()).onRequestPermissionsResult(requestCode,permissions,grantResults);
	}
    
    /**
     * Implemented in native code; it receives the final outcome on the GL thread.
     */
    private static native void nativeImageSelected(boolean success);

    /**
     * Implemented in native code; it is given the upright decoded size and returns the target size
     * as width, then height.
     */
    private static native int[] nativeQueryImageScaleSize(int output_width, int output_height);
}

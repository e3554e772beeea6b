/*
 * Hosts an in-app browser dialog: startIntent packs the parcel, background and orientation into
 * the intent, and onCreate unpacks them, opens the URL and finishes the activity when the dialog
 * is dismissed. While alive it observes red-dot updates and pushes them to the page as JSON
 * through a main-thread handler, and it shortens the red-dot polling period. The public open
 * methods ask for a permission, then start a picker or the camera, and always answer the browser
 * layout through parseResult with a path or null. The pending photo file is kept across
 * instance-state saves.
 */
package com.gf.sdk.client.browser;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.gf.sdk.client.browser.HWYConstant.Orientation;
import com.gf.sdk.client.browser.bridge.BridgeWebView;
import com.gf.sdk.client.browser.bridge.HWYBrowserCloseCallback;
import com.gf.sdk.client.browser.frame.HWYBrowserBG;
import com.gf.sdk.client.browser.model.BrowserParcel;
import com.gf.sdk.client.browser.model.HWYRedDot;
import com.gf.sdk.client.browser.permission.Permissions4M;
import com.gf.sdk.client.browser.permission.wrapper.ListenerWrapper;
import com.gf.sdk.client.browser.task.HWYObservable;
import com.gf.sdk.client.browser.utils.ImageCaptureUtils;
import com.gf.sdk.client.browser.utils.LanguageUtils;
import com.gf.sdk.client.browser.widgets.Browser;
import com.gf.sdk.client.usdk.USdk;
import com.gf.sdk.client.utils.exception.UploadLogger;

import java.io.File;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * Class describes: 浏览器Activity
 */
public class HWYBrowserActivity extends Activity {

    private static final String TAG  = HWYConstant.LOGGER_TAG + HWYBrowserActivity.class.getName();

    private Browser mBrowser;
    /**
     * Set by startIntent before the activity exists; onCreate falls back to it only when the
     * unparceled BrowserParcel carries no close callback, and a later startIntent call overwrites
     * it.
     */
    private static HWYBrowserCloseCallback closeCallback;
    /**
     * Request codes for startActivityForResult; onActivityResult handles the image-picker and
     * file-picker codes the same way, by turning the returned URI into a path.
     */
    private static final int REQ_IMG_PICKER = 100;
    private static final int REQ_IMG_CAPTURE = 101;
    private static final int REQ_FILE_PICKER = 102;
    /**
     * Permission request codes handed to Permissions4M for the camera and storage-write requests.
     */
    public static final int REQ_RTP_CAMERA = 201;
    public static final int REQ_RTP_WRITE = 202;
    private ImageCaptureUtils mImageCaptureUtils;
    /**
     * Holds the camera target file only while instance state is saved or restored.
     */
    private File mRestorePhotoFile;
    private static final String EXTRA_RESTORE_PHOTO = "extra_restore_photo";


    /**
     * The three extra keys used here, "args", "browserBG" and "orientation", are the ones onCreate
     * reads back, so they must stay in step.
     */
    public static void startIntent(Context context, BrowserParcel parcel, Orientation orientation, HWYBrowserBG bg) {
        Log.d(TAG, "startIntent -------> BrowserParcel.closeCallback is null : " + (parcel.closeCallback == null));
        closeCallback = parcel.closeCallback;
        Intent shellIntent = new Intent(context, HWYBrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("args", parcel);
        shellIntent.putExtras(bundle);
        shellIntent.putExtra("browserBG", bg);
        shellIntent.putExtra("orientation",orientation);
        context.startActivity(shellIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared ImageCaptureUtils instance is bound to this activity first, so the later
        // picker and camera calls can use it.
        mImageCaptureUtils = ImageCaptureUtils.getInstance();
        mImageCaptureUtils.init(HWYBrowserActivity.this);
        Bundle bundle = getIntent().getExtras();
        // Without extras there is nothing to show, so the else branch finishes the activity at
        // once.
        if (bundle != null) {
            BrowserParcel parcel = (BrowserParcel) bundle.getParcelable("args");

            Log.d(TAG, "onCreate -------> BrowserParcel.closeCallback is null : " + (parcel.closeCallback == null));
            Log.d(TAG, "onCreate -------> HWYBrowserActivity.closeCallback is null : " + (closeCallback == null) + "  HWYBrowserActivity.closeCallback = " + closeCallback);

            // Orientation is optional: if it is missing or null the requested orientation is left
            // alone, and only LANDSCAPE or PORTRAIT force one.
            Orientation orientation = bundle.containsKey("orientation") ? (Orientation)bundle.getSerializable("orientation") : null;
            if (orientation != null) {
                if (orientation == Orientation.LANDSCAPE  ) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }else if (orientation == Orientation.PORTRAIT){
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            HWYBrowserBG browserBG = (HWYBrowserBG) bundle.getParcelable("browserBG");
            // A background that reports full screen picks the fullscreen translucent theme; a
            // missing background gets the non-fullscreen one.
            setTheme(browserBG != null && browserBG.isFullScreen() ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen : android.R.style.Theme_Translucent_NoTitleBar);
            // The parcel's own close callback wins, and the static one from startIntent is used
            // only when the parcel's is null.
            mBrowser = new Browser(this, parcel.width, parcel.height,
                    parcel.progressBarColor, parcel.controllerBarColor, parcel.closeCallback != null ? parcel.closeCallback : closeCallback,browserBG);
            // Dismissing the browser dialog finishes the activity, so the two share one lifetime.
            mBrowser.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    HWYBrowserActivity.this.finish();
                }
            });
            mBrowser.show();
            // Gives the browser layout a reference back to this activity once the dialog is shown.
            mBrowser.getBrowserLayout().setRelateActivity(HWYBrowserActivity.this);
            //--- gc ---
            new Thread() {
                @Override
                public void run() {
                    // Runs on its own thread so the network call never blocks onCreate; any
                    // exception is only printed and does not affect the browser.
                    try {
                        // Prefers ycuid and falls back to uid when ycuid is missing or empty; for
                        // example ycuid "" with uid "42" gives "42".
                        String s = parcel.params.get("ycuid") != null && !parcel.params.get("ycuid").equals("") ? parcel.params.get("ycuid") : parcel.params.get("uid");
                        String gc = "https://stats.example/_e.gif?p=%s&m=%s&si=hwy_android&a=0&th=%s&ep=webView&au=%s";
                        // Fills the template in order with the chosen id, mac, appid and the page
                        // URL, which is URL-encoded because it goes inside a query parameter.
                        gc = String.format(gc,
                                s,
                                parcel.params.get("mac"),
                                parcel.params.get("appid"),
                                URLEncoder.encode(parcel.url, "UTF-8"));
                        HttpURLConnection connection = (HttpURLConnection) new URL(gc).openConnection();
                        connection.setRequestMethod("GET");
                        connection.connect();
                        // Only status 200 counts as success, and either way the outcome is just
                        // logged; the response body is never read.
                        if (connection.getResponseCode() == 200)  // OK
                            Log.d(TAG, "onCreate -------> gc success : " + gc);
                        else
                            Log.d(TAG, "onCreate -------> gc fail : " + gc);
                        connection.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            //--- gc ---

            USdk.getInstance().isLogin = true;
            // The login flag set just above is cleared in onDestroy, so it stays true for as long
            // as the browser is open.
            USdk.getInstance().startLoginAnalysis();

            // The page loads with the same params map that feeds the stats request and the red-dot
            // task.
            mBrowser.openUrl(parcel.url, parcel.params);

            // The observer is registered here and removed with deleteObserver in onDestroy.
            HWYObservable.getInstance().addObserver(redDotObserver);
            // Red-dot polling runs every 15,000 ms (15 × 1000) while the browser is open;
            // onDestroy sets it back to 600,000 ms (10 × 60 × 1000).
            HWYBrowser.period = 15 * 1000L;
            HWYBrowser.getInstance().startRedDotTask(parcel.params);

        } else {
            finish();
        }
    }

    /**
     * Saves the pending camera target file, because the activity can be recreated while the camera
     * app is in front, and onActivityResult then needs that file's path.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //对临时变量进行特殊备份
        if (mImageCaptureUtils != null) {
            mRestorePhotoFile = ImageCaptureUtils.getInstance().getPhoto();
            if (mRestorePhotoFile != null) {
                outState.putSerializable(EXTRA_RESTORE_PHOTO, mRestorePhotoFile);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        //临时变量进行特殊还原
        if (mImageCaptureUtils != null) {
            // If nothing was saved, getSerializable returns null, so setPhoto gets null.
            Serializable restoreFile = savedInstanceState.getSerializable(EXTRA_RESTORE_PHOTO);
            mRestorePhotoFile = (File) restoreFile;
            mImageCaptureUtils.setPhoto(mRestorePhotoFile);
        }
    }

    /**
     * Key events go to the browser, which decides whether to consume them; the default handling
     * applies only when no browser was created.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mBrowser != null) {
            return mBrowser.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Only calls the superclass; no layout is rebuilt here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Forwards the resume and pause lifecycle to the browser whenever one exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mBrowser != null) {
            mBrowser.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBrowser != null) {
            mBrowser.onPause();
        }
    }

    /**
     * Undoes the setup from onCreate: it destroys the browser, stops observing red dots, restores
     * the 600,000 ms polling period and clears the login flag.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBrowser != null) {
            mBrowser.onDestroy();
        }
        HWYObservable.getInstance().deleteObserver(redDotObserver);
        HWYBrowser.period = 10 * 60 * 1000L;
        USdk.getInstance().isLogin = false;
    }


    /**
     * Every result ends in parseResult, including cancellations and unknown request codes, so the
     * page always gets an answer; result stays null unless resultCode is RESULT_OK and a path can
     * be resolved.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String result = null;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_IMG_PICKER:
                case REQ_FILE_PICKER:
                    try {
                        // The picker's returned URI is turned into a file path, and only the first
                        // path is used; any exception is uploaded and leaves result null.
                        Uri[] uris = new Uri[]{mImageCaptureUtils.getPictureUri(HWYBrowserActivity.this, data)};
                        String[] paths = mImageCaptureUtils.uriToPath(HWYBrowserActivity.this, uris);
                        result = paths != null && paths.length > 0 ? paths[0] : null;
                    } catch (Exception e) {
                        UploadLogger.getInstance().upload(e);
                    }
                    break;
                case REQ_IMG_CAPTURE:
                    // The camera writes into the file prepared before capture, so the path comes
                    // from that file and not from data.
                    result = mImageCaptureUtils != null && mImageCaptureUtils.getPhoto() != null ?
                            mImageCaptureUtils.getPhoto().getAbsolutePath() : null;
                    break;
            }
        }
        parseResult(result);
    }

    /**
     * Hands the chosen path, or null for cancel or failure, to the browser layout; does nothing if
     * the browser or its layout is absent.
     */
    private void parseResult(String result) {
        if (mBrowser != null && mBrowser.getBrowserLayout() != null)
            mBrowser.getBrowserLayout().onResult(result);
    }




    // Delivers red dot updates to the web page on the main thread
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // Only what 1001 is handled: the JSON string goes to the page's onRecvRedDot handler
            // with no response callback.
            switch (msg.what){
                case 1001:{
                    String result = msg.getData().getString("result");

                    Log.d(TAG, "handleMessage: red dot  for browser ****************** result : " + result);
                    Log.d(TAG, "handleMessage: thread : " + Thread.currentThread());
                    ((BridgeWebView)mBrowser.getBrowserLayout().getWebView()).callHandler("onRecvRedDot" , result , null);

                    break;
                }
            }
        }
    };

    /**
     * Builds the JSON in update and posts it to mHandler, so the web view call itself happens on
     * the main thread.
     */
    private Observer redDotObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {

            // send to web page
            Map<String , Object> hashMap = new HashMap<>();
            Map<String, Map<String, Long>> all = HWYRedDot.getInstance().getAll();
            // Flattens each entry to its "status" value: {"a":{"status":1}} becomes {"a":1}, and a
            // null or empty map sends "{}".
            if (null != all && all.size() > 0){
                for (Map.Entry<String,Map<String,Long>> entry : all.entrySet()){//遍历map
                    Map<String,Long> statuMap = entry.getValue();
                    Long status = statuMap.get("status");
                    hashMap.put(entry.getKey() ,status);
                }
            }
            JSONObject jsonObject = new JSONObject(hashMap);
            String result = jsonObject.toString();

            Log.d(TAG, "update: red dot  for browser ****************** result : " + result);
            Log.d(TAG, "update: thread : " + Thread.currentThread());

            Message msg = new Message();
            msg.what = 1001;
            Bundle bundle = new Bundle();
            bundle.putString("result",result);
            msg.setData(bundle);
            if(mHandler!=null){
                mHandler.sendMessage(msg);
            }

        }
    };




    /**
     * Asks for storage write permission first; on grant it opens a picker for any MIME type, on
     * denial it shows a toast and answers the page with null, and the rationale callback does
     * nothing.
     */
    public void openFileChooser() {
        requestWritePermission(new ListenerWrapper.PermissionRequestListener() {
            @Override
            public void permissionGranted(int i) {
                pickFile();
            }

            @Override
            public void permissionDenied(int i) {
                String tips = LanguageUtils.getContent("hwy_tips_open_gallery_failed");
                Log.e(TAG, " openFileChooser permissionDenied: " + tips);
                Toast.makeText(HWYBrowserActivity.this, tips, Toast.LENGTH_SHORT).show();
                parseResult(null);
            }

            @Override
            public void permissionRationale(int i) {

            }
        });
    }

    public void pickFile() {
        try {
            startActivityForResult(mImageCaptureUtils.getPickIntentWithMimeType("*/*"), REQ_FILE_PICKER);
        } catch (Exception e) {
            String tips = LanguageUtils.getContent("hwy_tips_open_file_chooser_failed");
			
            Toast.makeText(HWYBrowserActivity.this, tips, Toast.LENGTH_SHORT).show();
            parseResult(null);
        }
    }

    /**
     * Same flow as openFileChooser, but on grant it opens an image-only picker.
     */
    public void openGallery() {
        requestWritePermission(new ListenerWrapper.PermissionRequestListener() {
            @Override
            public void permissionGranted(int i) {
                pickImage();
            }

            @Override
            public void permissionDenied(int i) {
                String tips = LanguageUtils.getContent("hwy_tips_open_gallery_failed");
                Log.e(TAG, " openGallery permissionDenied: " + tips);
                Toast.makeText(HWYBrowserActivity.this, tips, Toast.LENGTH_SHORT).show();
                parseResult(null);
            }

            @Override
            public void permissionRationale(int i) {

            }
        });
    }

    private void pickImage() {
        try {
            startActivityForResult(mImageCaptureUtils.getPickIntentWithMimeType("image/*"), REQ_IMG_PICKER);
        } catch (Exception e) {
            e.printStackTrace();
            String tips = LanguageUtils.getContent("hwy_tips_open_gallery_failed");
            Log.e(TAG, " pickImage : " + tips);
            Toast.makeText(HWYBrowserActivity.this, tips, Toast.LENGTH_SHORT).show();
            parseResult(null);
        }
    }

    /**
     * Checks in order that a camera exists and that a target photo file is there before asking for
     * camera permission; each failing step shows the same toast and returns null to the page.
     */
    public void openCamera() {
        final String tips = LanguageUtils.getContent("hwy_tips_open_camera_failed");
        if (!mImageCaptureUtils.hasCamera(HWYBrowserActivity.this)) {
            Log.e(TAG, "openCamera: no Camera  " + tips);
            Toast.makeText(HWYBrowserActivity.this, tips, Toast.LENGTH_SHORT).show();
            parseResult(null);
            return;
        }
        if (mImageCaptureUtils.getPhoto() == null) {
            Log.e(TAG, "openCamera: [getPhoto] is null " + tips);
            Toast.makeText(HWYBrowserActivity.this, tips, Toast.LENGTH_SHORT).show();
            parseResult(null);
            return;
        }
		
        requestCameraPermission(new ListenerWrapper.PermissionRequestListener() {
            @Override
            public void permissionGranted(int i) {
                captureImage();
            }

            @Override
            public void permissionDenied(int i) {
                Log.e(TAG, "openCamera: permissionDenied  i " + i + " : " + tips);
                Toast.makeText(HWYBrowserActivity.this, tips, Toast.LENGTH_SHORT).show();
                parseResult(null);
            }

            @Override
            public void permissionRationale(int i) {

            }
        });
    }

    /**
     * From Android N on, the file is shared as a content URI from the FileProvider authority
     * package name + ".HWYBrowserProvider", because file URIs cannot be passed to other apps
     * there; older versions get a file URI directly.
     */
    private void captureImage() {
        try {
            Uri captureUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                captureUri = HWYBrowserFileProvider.getUriForFile(HWYBrowserActivity.this, getPackageName() + ".HWYBrowserProvider", mImageCaptureUtils.getPhoto());
            } else {
                captureUri = Uri.fromFile(mImageCaptureUtils.getPhoto());
            }
            startActivityForResult(mImageCaptureUtils.getCaptureIntent(captureUri), REQ_IMG_CAPTURE);
        } catch (Exception e) {
            e.printStackTrace();
            parseResult(null);
            String tips = LanguageUtils.getContent("hwy_tips_open_camera_failed");
            Log.e(TAG, "captureImage: " + tips);
            Toast.makeText(HWYBrowserActivity.this, tips, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both permission helpers go through Permissions4M, with REQ_RTP_WRITE or REQ_RTP_CAMERA as
     * the request code.
     */
    private void requestWritePermission(ListenerWrapper.PermissionRequestListener listenerWrapper) {
        Permissions4M.get(this)
                .requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .requestCodes(REQ_RTP_WRITE)
                .requestPageType(1)
                .requestListener(listenerWrapper)
                .request();
    }

    private void requestCameraPermission(ListenerWrapper.PermissionRequestListener listenerWrapper) {
        Permissions4M.get(this)
                .requestPermissions(Manifest.permission.CAMERA)
                .requestCodes(REQ_RTP_CAMERA)
                .requestPageType(1)
                .requestListener(listenerWrapper)
                .request();
    }

	/**
	 * Forwards the grant results to Permissions4M before the default handling, so requests made
	 * through the helpers above get their answer.
	 */
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Permissions4M.onRequestPermissionsResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
	
}

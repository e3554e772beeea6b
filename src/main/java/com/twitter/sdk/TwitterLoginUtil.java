/*
 * Singleton that signs a user in through TwitterOAuthActivity and shares an image through the
 * tweet composer. initTwitter must run first: it stores the activity used for dialogs, login and
 * the composer, and it initializes the Twitter SDK when both keys are set. share shows a progress
 * dialog and logs in first when there is no session. It then turns a URL or a local file into a
 * downsampled JPEG in the external cache and opens ComposerActivity with it. Login results come
 * through the forwarded onActivityResult, and share results come as broadcasts to
 * MyResultReceiver.
 */
package com.twitter.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.zaltador.collect.tools.AcquisitionTools;
import com.jalvivel.foundation.bean.AppInfoData;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;
import com.twitter.sdk.view.TwitterOAuthActivity;
import com.twitter.sdk.view.TwitterOAuthView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import twitter4j.auth.AccessToken;

public class TwitterLoginUtil{
    /**
     * Set by onActivityResult once it has handled a result, and cleared by each twitterLogin, so
     * only the first result per login reaches the listener.
     */
    private boolean repeatCallback;
    private static TwitterLoginUtil twitterPlusUtil;
    private static final String TAG = TwitterLoginUtil.class.getSimpleName();

    /**
     * Filled from the access token on login and reset to empty by exitTwitter; the getters return
     * empty until a login succeeds.
     */
    private String twitterToken ="";
    private String twitterSecret ="";

    /**
     * Set only by initTwitter; used as the context for dialogs, login, caching and the composer,
     * and exitTwitter does nothing while it is null.
     */
    private Activity mActivity = null;
    /**
     * Non-null after a successful login; share skips the login step when it is set, and
     * shareTwitterApi needs it to open the composer.
     */
    private TwitterSession session;
    private String userName = "";
    private String userId = "";

    public static TwitterLoginUtil getInstance() {
        if (twitterPlusUtil == null) {
            // The second null check inside the lock keeps two threads from both creating an
            // instance.
            synchronized (TwitterLoginUtil.class) {
                if (twitterPlusUtil == null) {
                    twitterPlusUtil = new TwitterLoginUtil();
                }
            }
        }
        return twitterPlusUtil;
    }

    private String consumerKey = "";
    private String consumerSecret = "";
    /**
     * The consumer key and secret are read from AppInfoData, not taken from the string parameters.
     */
    public void initTwitter(Activity activity, String p2,String p3){
        mActivity = activity;
        consumerKey = AppInfoData.getTwitterConsumerKey();
        consumerSecret = AppInfoData.getTwitterConsumerSecret();
        Log.d(TAG,"consumerKey = "+consumerKey+",consumerSecret set = "+!TextUtils.isEmpty(consumerSecret));
        // isConfig is true when either key is empty; the SDK is then left uninitialized and only a
        // log line is written.
        boolean isConfig = TextUtils.isEmpty(consumerKey)||TextUtils.isEmpty(consumerSecret);
        if (isConfig){
            Log.d(TAG,"twitter params is null");
        }else {

            // Debug logging is turned on in every build.
            TwitterAuthConfig authConfig = new TwitterAuthConfig(consumerKey, consumerSecret);
            TwitterConfig twitterConfig = new TwitterConfig.Builder(activity)
                    .logger(new DefaultLogger(Log.DEBUG))
                    .twitterAuthConfig(authConfig)
                    .debug(true)
                    .build();
            Twitter.initialize(twitterConfig);
            Log.d(TAG,"init twitter success");
        }
    }

    /**
     * Replaced by each twitterLogin; share passes its own listener here, so an earlier caller's
     * listener stops receiving results.
     */
    private TwitterCallBackListener callBackListener;
    /**
     * twitter login
     * @param activity activity
     */
    public void twitterLogin(final Activity activity, TwitterCallBackListener callBackListener) {
        Log.d(TAG,"twitter login");
        this.callBackListener = callBackListener;
        // Starts TwitterOAuthActivity with request code 140; the result comes back only if the
        // host activity forwards its onActivityResult to this singleton.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Cleared before launching so that the coming result is handled.
                    repeatCallback = false;
                    activity.startActivityForResult(new Intent(activity, TwitterOAuthActivity.class), 140);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Ignores the request and result codes and handles only the first result after each
     * twitterLogin. A null intent or missing extras reaches no listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (repeatCallback){
            return;
        }
        repeatCallback = true;

        Log.d(TAG,"twitter login onActivityResult:"+1);
        if (null!= data && null!=data.getExtras()) {
            try {
                Object obj = data.getExtras().get("result");
                Log.d(TAG,"twitter login onActivityResult:"+2);
                // A missing result extra means a token extra holding an AccessToken is expected; a
                // failed cast or a null token lands in the catch, which reports an empty error.
                if (obj == null) {
                    AccessToken accessToken = (AccessToken) data.getExtras().get("token");
                    twitterToken =accessToken.getToken();
                    twitterSecret =accessToken.getTokenSecret();
                    userId = accessToken.getUserId()+"";
                    userName = accessToken.getScreenName();
                    Log.i(TAG, "Login onSuccess:"+userId+","+userName);

                    // The session is stored before loginSuccess runs, so share's callback finds it
                    // set when shareTwitterApi checks it.
                    session = new TwitterSession(new TwitterAuthToken(twitterToken,twitterSecret), accessToken.getUserId(), userName);
                    if(callBackListener != null){
                        // The third and fourth arguments carry the access token and the token
                        // secret.
                        callBackListener.loginSuccess( userId+"",userName, twitterToken,twitterSecret);
                    }
                } else {
                    // Any non-null result, SUCCESS included, goes to loginError; only a
                    // non-SUCCESS result is also recorded through AcquisitionTools.
                    if (obj != TwitterOAuthView.Result.SUCCESS)
                        AcquisitionTools.getInstance().collectNetWorkError(mActivity,"calltwitterlogin","98","",String.valueOf(obj));
                    Log.d(TAG, "Login onFailed:" + obj);
                    if(callBackListener != null){
                        callBackListener.loginError( String.valueOf(obj));
                    }
                }
            }catch (Exception e){
                Log.d(TAG,"onActivityResult: "+e.getMessage());
                if(callBackListener != null){
                    callBackListener.loginError("");
                }
                e.printStackTrace();
            }

        }
    }

    /**
     * Clears all WebView cookies, then drops the SDK session and the stored credentials; needs
     * initTwitter to have set the activity.
     */
    public void exitTwitter(){
        if(mActivity != null){
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(mActivity);
            cookieSyncManager.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
            // Only with both keys set did initTwitter call Twitter.initialize, which TwitterCore
            // depends on.
            if (!TextUtils.isEmpty(consumerKey) && !TextUtils.isEmpty(consumerSecret)) {
                TwitterCore.getInstance().getSessionManager().clearActiveSession();
            }
            session = null;
            twitterToken = "";
            twitterSecret = "";
            userId = "";
            userName = "";
        }else {
            Log.d(TAG,"mActivity is null");
        }
    }

    public String getTwitterToken() {
        if (twitterToken.isEmpty()){
            Log.d(TAG,"twitterToken is null");
            return "";
        }
        return twitterToken;
    }

    public String getTwitterSecret() {
        if (twitterSecret.isEmpty()){
            Log.d(TAG,"twitterSecret is null");
            return "";
        }
        return twitterSecret;
    }


    private ShareCallBackListener shareCallBackListener;

    /**
     * Stores the listener for MyResultReceiver and shows the progress dialog before either path
     * runs. shareTwitterApi, a login error or a download error closes the dialog.
     */
    public void share(final String sharePath, ShareCallBackListener listener) {


        shareCallBackListener = listener;
        SdkDialogUtils.showProgressDialog(mActivity);

        if (session == null) {
            // 如果用户没有登陆推特,则先登录.
            twitterLogin(mActivity, new TwitterCallBackListener() {
                @Override
                public void loginSuccess(String twitterId, String name, String idToken, String token) {
                    // Patterns.WEB_URL picks the source: a matching string, such as an https image
                    // link, is downloaded, and anything else is read as a file path.
                    if (Patterns.WEB_URL.matcher(sharePath).matches()){
                        //is url
                        downloadImage(mActivity,sharePath);
                    }else {
                        //is file
                        shareByImageFileDirectory(mActivity,sharePath);
                    }

                }

                @Override
                public void loginError(String errorMessage) {
                    Log.d("twitter","twitter login error ");
                    // A failed login ends the share here and calls no share callback.
                    SdkDialogUtils.dismissProgressDialog();
                }
            });
        } else {
            // 如果用户登陆推特,则直接分享.
            if (Patterns.WEB_URL.matcher(sharePath).matches()){
                downloadImage(mActivity,sharePath);
                Log.d("twitter","twitter url ");
            }else {
                shareByImageFileDirectory(mActivity,sharePath);
                Log.d("twitter","twitter file path ");
            }
        }

        Log.d(TAG, "shareUrl="+sharePath);
    }



    /**
     * Runs on a background thread with a 6 s connect timeout and no read timeout; an error closes
     * the progress dialog and is told to the share listener.
     */
    private void downloadImage(final Context context,final String picturePath){
        new Thread( new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(picturePath);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setConnectTimeout(6000);        //超时设置6s
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(false);
                    InputStream inputStream = httpURLConnection.getInputStream();
                    Log.d(TAG, "inputStream =" + inputStream);
                    // A bitmap that cannot be decoded arrives as null and still goes on;
                    // storageImageToSdCard skips the compress call for it.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    // The rest of the share, shareTwitterApi included, runs on this background
                    // thread. Any exception from it, such as a null external cache dir, reaches
                    // the catch below.
                    storageImageToSdCard(context, bitmap);
                    Log.d(TAG, "bitmap "+bitmap);
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    SdkDialogUtils.dismissProgressDialog();
                    if (shareCallBackListener != null) {
                        shareCallBackListener.shareError();
                    }
                }
            }
        }).start();
    }
    /**
     * Path of the latest full-size copy in the external cache; each share overwrites it.
     */
    private String outputFileName = "";
    /**
     * Saves the bitmap as <millis>.png at JPEG quality 100, then re-decodes it with sampling
     * toward 600 by 600. It writes that result as <millis>compress.png and opens the composer with
     * it. Write errors are printed and the later steps still run.
     */
    private void storageImageToSdCard(Context context,Bitmap bitmap) throws IOException {
        Log.d(TAG,"bitmap1="+bitmap);
        String fileOutputPathString = context.getExternalCacheDir().getPath();
        Log.d("ff","fff="+fileOutputPathString);
        File outputDir = new File(fileOutputPathString);
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        outputFileName = fileOutputPathString + File.separator + System.currentTimeMillis() + ".png";
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outputFileName);
            if (null != bitmap) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A second timestamp plus the compress suffix keeps this name apart from the first file,
        // even within one millisecond.
        String compress = fileOutputPathString + File.separator + System.currentTimeMillis() + "compress.png";
        Bitmap decodeBitmap = decodeFixedSizeForResource(outputFileName,600,600);
        compressBitmapToFile(decodeBitmap,compress);
        shareTwitterApi(compress);
    }

    /**
     * Read by MyResultReceiver; null until share has run.
     */
    public ShareCallBackListener getShareCallBackListener() {
        return shareCallBackListener;
    }

    /**
     * Copies a local image into the external cache, then follows the same downsample, compress and
     * compose steps as a download. A missing file returns before shareTwitterApi; any other
     * exception is printed.
     */
    private void shareByImageFileDirectory(Context context,String filePath) {
        File file = new File(filePath);
        Log.i("BJMShare", "new share image path : " + filePath);
        if (!file.exists()) {
            Log.i("BJMShare", "new share image path is not exists ");
            return ;
        }
        try {
            FileInputStream inputStream = new FileInputStream(file);
            String fileOutputPathString = context.getExternalCacheDir().getPath();
            Log.d("tag","fileOutputPathString ="+fileOutputPathString);

            File outputDir = new File(fileOutputPathString);
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }
            outputFileName = fileOutputPathString + File.separator+System.currentTimeMillis()+".png";
            File outputFile = new File(outputFileName);
            if (!outputFile.exists()){
                outputFile.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(outputFile);
            // The buffer is sized by available() and filled with a single read call.
            byte[] bts = new byte[inputStream.available()];
            inputStream.read(bts);
            fos.write(bts);
            inputStream.close();
            fos.close();

            String compress = fileOutputPathString + File.separator + System.currentTimeMillis() + "compress.png";
            Bitmap decodeBitmap = decodeFixedSizeForResource(outputFileName,600,600);
            compressBitmapToFile(decodeBitmap,compress);
            shareTwitterApi(compress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Copies srcFile to newFile in 1024-byte chunks until read returns -1; errors are printed and
     * a partial copy is left in place.
     */
    private void copyFile(File srcFile,File newFile){
        try {
            FileInputStream fi = new FileInputStream(srcFile);
            FileOutputStream fo = new FileOutputStream(newFile);
            byte []b = new byte[1024];
            int len = 0;
            while ((len=fi.read(b))!=-1){
                fo.write(b,0,len);
            }
        fi.close();
        fo.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Closes the progress dialog first so it goes away whether or not the composer opens; without
     * a session a short toast is shown instead.
     */
    private void shareTwitterApi(String outputFileName){

        SdkDialogUtils.dismissProgressDialog();
        Log.d(TAG,"twitter login session is "+session);
        if (session != null){
            // The composer gets the image as a file Uri and uses the stored session; its outcome
            // comes back as a broadcast that MyResultReceiver handles.
            Intent intent = (new ComposerActivity.Builder(mActivity))
                    .session(session)
                    .image(Uri.fromFile(new File(outputFileName)))
                    .createIntent();
            mActivity.startActivity(intent);
        }else {
            Toast.makeText(mActivity,"session 失效，请重新登录！",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picks the sample size that brings the image below the requested bounds.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int requestedWidth,int requestedHeight) {
        // For a 2000 by 1500 image and 600 by 600 bounds, the loop tries 2 (1000 by 750), then 3
        // (666 by 500), and stops because 500 is below 600, returning 3. The loop stops once
        // either side drops below its bound, and images already within bounds keep 1.
        final int h = options.outHeight;
        final int w = options.outWidth;
        int inSampleSize = 1;
        if (h > requestedHeight || w > requestedWidth) {
            int inHeight = h;
            int inWidth = w;
            while (inHeight >= requestedHeight && inWidth >= requestedWidth) {
                inSampleSize++;
                inHeight = h / inSampleSize;
                inWidth = w / inSampleSize;
            }
        }

        return inSampleSize;
    }

    /**
     * Decodes in two passes: the first reads only the size into options without allocating pixels,
     * and the second decodes with the chosen sample size. Returns null when the file cannot be
     * decoded.
     */
    private static Bitmap decodeFixedSizeForResource(String resName, int requestedWidth, int requestedHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(resName, options);
        options.inSampleSize = calculateInSampleSize(options, requestedWidth,
                requestedHeight);
        options.inJustDecodeBounds = false;
        Bitmap src;
        src = BitmapFactory.decodeFile(resName, options);

        return src;
    }

    /**
     * Writes JPEG at quality 80 and always recycles the source. A null source throws, leaves the
     * stream open and still returns true.
     */
    private static final boolean compressBitmapToFile(Bitmap source, String outputFile) {
        boolean success = true;
        try {
            FileOutputStream fos = new FileOutputStream(outputFile);
            source.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            // Only a file that cannot be opened gives false.
            success = false;
            e.printStackTrace();
        } catch (Throwable e) {
            // other failures are ignored and still reported as success
        } finally {
            bitmapRecycle(source);
        }
        return success;
    }

    /**
     * Recycles each non-null bitmap that is not yet recycled. Returns true when at least one was
     * recycled, and false for a null array or when there was nothing to recycle.
     */
    private static final boolean bitmapRecycle(Bitmap... bitmaps) {
        boolean result = false;
        if (bitmaps == null) {
            return result;
        }

        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                result = true;
            }
        }
        return result;
    }

}

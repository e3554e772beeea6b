/*
 * Hosts the Cocos2d-x game. It builds the GL surface and sets up crash reporting before the native
 * libraries load. Once the native library is in, it wires the GL view wrapper, the foundation
 * helper and PublishReceiver. Each lifecycle callback points BJMPublishLoader.activity at this
 * instance and forwards the callback name and its arguments to the SDK's live-event dispatcher
 * through BJMFoundationHelpler.invoke. Static helpers for web views, dialogs, pickers and edit
 * boxes are created once per process in onCreate and shared by any later instance. Static fields
 * also keep foreground state, status bar height and the last battery level behind static getters.
 */
package org.zaltador.publish;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.List;

import org.zaltador.foundation.BJMFoundationDefine;
import org.zaltador.foundation.BJMFoundationHandler;
import org.zaltador.foundation.BJMFoundationHelpler;
import org.zaltador.foundation.BJMGamReportHelper;
import org.zaltador.gui.BJMDatePickerHelpler;
import org.zaltador.gui.BJMQRCodeHelpler;
import org.zaltador.gui.BJMSystemDialogHelpler;
import org.zaltador.gui.BJMSystemEditBoxHelper;
import org.zaltador.gui.BJMSystemFillBlankHelper;
import org.zaltador.gui.BJMSystemImageSelectorHelpler;
import org.zaltador.gui.BJMSystemWaitingHelpler;
import org.zaltador.gui.BJMWebHelpler;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class PublishActivity extends Cocos2dxActivity {
    /**
     * Last battery level returned by getBatteryLevel; stays -1 until a non-empty value has been
     * read.
     */
    public static float m_curBatteryLevel = -1.0f;

    /**
     * Lets BJMPublishLoader post work to the GL thread without depending on the surface view type;
     * OnSoLoaded stores an implementation in BJMPublishLoader.sGLView.
     */
    public interface GLViewWrapper {
        void queueEvent(Runnable r);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests an RGB565 colour buffer with no alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    @Override
    protected void onLoadNativeLibraries() {
        // Crash reporting is set up before super.onLoadNativeLibraries at the end. Any failure is
        // caught here, so the libraries still load.
        try {
        	ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // The manifest meta-data value takes precedence; the round-table value is only the
            // fallback when the key is absent.
            Object value = ai.metaData == null ? null : ai.metaData.get("bugly.appid");
    		String buglyId;
	        if (null != value){
	        	buglyId = String.valueOf(value);
	        }else{
	        	buglyId = BJMFoundationHelpler.getStringFromRoundTable("BuglyId");
	        }
        	Log.i("BJMEngine", "bugly appid = " + buglyId);
        	// An id of "0" turns crash reporting off. A null id throws on this call and lands in
        	// the catch, which also skips init.
        	if(!buglyId.equals("0")) {
        		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        		// Reports are tagged with the operator channel from BJMPublishLoader.
        		strategy.setAppChannel(BJMPublishLoader.GetOperator());
            	CrashReport.initCrashReport(this, buglyId, false, strategy);
            	Log.i("BJMEngine", "bugly init done");
        	}
        	else {
        		Log.i("BJMEngine", "skip bugly init");
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onLoadNativeLibraries();
    }

    /**
     * Adapter that hands queued runnables to the surface view, which runs them on its GL thread.
     */
    class Cocos2dxGLViewWrapper implements GLViewWrapper {
        private Cocos2dxGLSurfaceView mView;

        public Cocos2dxGLViewWrapper(Cocos2dxGLSurfaceView view) {
            this.mView = view;
        }

        public void queueEvent(Runnable r) {
            mView.queueEvent(r);
        }
    }

    @Override
    public void OnSoLoaded() {
        super.OnSoLoaded();

        // The startup URL was saved by PublishMainActivity from its launch intent. It is pushed to
        // native code here, and again in onResume once bSoLoaded is set.
        BJMPublishLoader.sGLView = new Cocos2dxGLViewWrapper(mGLSurfaceView);
        BJMFoundationHelpler.init(this);

        if (BJMFoundationHelpler.startupUrl != null) {
            BJMFoundationDefine.LogD("starupUrl " + BJMFoundationHelpler.startupUrl);
            BJMFoundationHelpler.nativeSetStartupUrl(BJMFoundationHelpler.startupUrl);
        }
        // Publishes the static handler that onCreate creates at its end.
        BJMFoundationHandler.sHandler = sFoundationHandler;

        // PublishReceiver keeps only the first live activity, so a later instance is registered
        // only after the earlier one has been collected.
        PublishReceiver.init(this);
    }

    /**
     * Looks up a platform dimension by name and returns its size in pixels. Returns 0 when the
     * platform has no such resource, because getIdentifier then returns 0.
     */
    private int getInternalDimensionSize(Resources res, String name) {
        int result = 0;
        int resourceId = res.getIdentifier(name, "dimen", "android");

        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Static, so once onCreate sets it, it stays true for the life of the process; onStart checks
     * it.
     */
    private static boolean isRunOnCreate = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	isRunOnCreate = true;
        // Loaded before super.onCreate so the BJMPublishLoader settings read below are ready.
        BJMPublishLoader.loadConfiguration(this);
        super.onCreate(savedInstanceState);

        BJMPublishLoader.activity = this;
        // Gives the SDK this activity, then reports two events, onCreate and event_start_splash.
        // Each event carries the loaded plugin list in a small JSON payload.
        BJMFoundationHelpler.invoke(BJMFoundationHelpler.CLZNAME_SDK, "setActivity", new Class[]{Activity.class}, this);
        BJMFoundationHelpler.invoke(BJMFoundationHelpler.CLZNAME_SDK, "sendEventMaster",
                new Class[]{String.class, String.class}, "{\"activity\":\"PublishActivity\",\"PluginName\":\"" + BJMPublishLoader.strPlugins+"\"}"
                , "onCreate");
        BJMFoundationHelpler.invoke(BJMFoundationHelpler.CLZNAME_SDK, "sendEventMaster",
                new Class[]{String.class, String.class}, "{\"activity\":\"PublishActivity\", \"PluginName\":\"" + BJMPublishLoader.strPlugins+"\"}", "event_start_splash");

        // The status bar is made translucent and its height cached only when the status bar is
        // enabled and the device runs KitKat or later. Otherwise getStatusBarHeight returns 0.
        if(BJMPublishLoader.GetUseShowStatusBar()){
        	 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                 getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                 Resources res = getResources();
                 statusBarHeight = getInternalDimensionSize(res, "status_bar_height");
             }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        BJMGamReportHelper.reportEventToGam(this, this, BJMGamReportHelper.STATUS_PUBLISH_ONCREATE);
        // With auto-lock disabled the screen is kept on. onResume applies the same rule again, so
        // the window flag matches the setting after returning.
        if(!BJMPublishLoader.GetUseAutoLock()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
        	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        setUseMultiTouch(BJMPublishLoader.mUseMultiTouch);
        // Weak reference that isAppOnForeground reads; it stays null until the first onCreate.
        sContext = new WeakReference<Context>(this);

        // Each helper is static and built only while null. A recreated activity therefore keeps
        // the helpers bound to the first instance, and their result and permission listeners are
        // added once per process.
        if (sWebHelpler == null) {
        	sWebHelpler = new BJMWebHelpler(this, mFrameLayout);
        	Cocos2dxHelper.addOnActivityResultListener(sWebHelpler);
        }
        if (sWaitingHelpler == null)
        	sWaitingHelpler = new BJMSystemWaitingHelpler(this.getContext());
        if (sDialogHelpler == null)
            sDialogHelpler = new BJMSystemDialogHelpler(this.getContext());
        if (sSystemImageSelectorHelpler == null) {
        	sSystemImageSelectorHelpler = new BJMSystemImageSelectorHelpler(this);
            Cocos2dxHelper.addOnActivityResultListener(sSystemImageSelectorHelpler);
            Cocos2dxHelper.addOnRequestPermissionsListener(sSystemImageSelectorHelpler);
        }
        if (sSystemEditHelper == null)
            sSystemEditHelper = new BJMSystemEditBoxHelper(this, mFrameLayout);
        if (sQRCodeHelpler == null) {
        	sQRCodeHelpler = new BJMQRCodeHelpler(this);
            Cocos2dxHelper.addOnActivityResultListener(sQRCodeHelpler);
		}
        if (sDatePickerHelper == null) {
            sDatePickerHelper = new BJMDatePickerHelpler(this);
		}
        if (sSystemFillBlankHelper == null) {
            sSystemFillBlankHelper = new BJMSystemFillBlankHelper(this, mFrameLayout);
		}
        if (sFoundationHandler == null) {
            sFoundationHandler = new BJMFoundationHandler();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        // Reapplies the locale chosen by BJMPublishLoader after every configuration change, then
        // forwards the new configuration to the SDK.
        BJMFoundationHelpler.setGameLocale(this, BJMPublishLoader.GetLocale(this));
        BJMFoundationHelpler.invoke(BJMFoundationHelpler.CLZNAME_SDK, BJMFoundationHelpler.dispatchLiveEvent, new Class[]{String.class, Object[].class}, "onConfigurationChanged", new Object[] {config});
        BJMFoundationDefine.LogD("config is " + config.orientation);
    }

    @Override
    protected void onPause() {
    	 // Each lifecycle callback re-points BJMPublishLoader.activity at this instance, because
    	 // PublishMainActivity sets it to itself during launch.
    	 BJMPublishLoader.activity = this;
        BJMFoundationDefine.LogD("Publish Activity onPause...........");
        BJMFoundationHelpler.invoke(BJMFoundationHelpler.CLZNAME_SDK, BJMFoundationHelpler.dispatchLiveEvent, new Class[]{String.class, Object[].class}, "onPause", new Object[0]);
        super.onPause();
    }

    @Override
    protected void onStop() {
        BJMPublishLoader.activity = this;
        BJMFoundationHelpler.invoke(BJMFoundationHelpler.CLZNAME_SDK, "setActivity", new Class[]{Activity.class}, this);
        BJMFoundationDefine.LogD("Publish Activity onStop...........");
        // The SDK gets onStop only when no process of this package has foreground importance. A
        // stop while the app's process is still in the foreground is therefore not reported.
        if(!isAppOnForeground())
        {
            isAppForeground=false;
            BJMFoundationHelpler.invoke(BJMFoundationHelpler.CLZNAME_SDK, BJMFoundationHelpler.dispatchLiveEvent, new Class[]{String.class, Object[].class}, "onStop", new Object[0]);
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        BJMPublishLoader.activity = this;
        BJMFoundationHelpler.invoke(BJMFoundationHelpler.CLZNAME_SDK, "setActivity", new Class[]{Activity.class}, this);
        BJMFoundationDefine.LogD("Publish Activity onResume...........");
        BJMFoundationHelpler.invoke(BJMFoundationHelpler.CLZNAME_SDK, BJMFoundationHelpler.dispatchLiveEvent, new Class[]{String.class, Object[].class}, "onResume", new Object[0]);

        // The startup URL is pushed again only once bSoLoaded is set; before that, OnSoLoaded
        // handles it.
        if (getIntent() != null && bSoLoaded && BJMFoundationHelpler.startupUrl != null) {
            BJMFoundationDefine.LogD("onResume starupUrl " + BJMFoundationHelpler.startupUrl);
            BJMFoundationHelpler.nativeSetStartupUrl(BJMFoundationHelpler.startupUrl);
        }

        super.onResume();
        
        if(!BJMPublishLoader.GetUseAutoLock()) {
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
        	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Cleared in onStop when the app leaves the foreground, and set again here.
        if(!isAppForeground)
            {
                isAppForeground=true;
            }
    }

    @Override
    protected void onDestroy() {
        BJMFoundationDefine.LogD("Publish Activity OnDestroy...........");
        BJMFoundationHelpler.invoke(BJMFoundationHelpler.CLZNAME_SDK, BJMFoundationHelpler.dispatchLiveEvent, new Class[]{String.class, Object[].class}, "onDestroy", new Object[0]);
        // The process ends right after the SDK is told, so no static state of this class outlives
        // the activity.
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();        
    }

    @Override
    protected void onRestart() {
        BJMFoundationDefine.LogD("Publish Activity onRestart...........");
        BJMFoundationHelpler.invoke(BJMFoundationHelpler.CLZNAME_SDK, BJMFoundationHelpler.dispatchLiveEvent, new Class[]{String.class, Object[].class}, "onRestart", new Object[0]);
        super.onRestart();        
    }

    @Override
    protected void onStart() {
    	// When no onCreate has run in this process, the app is relaunched from its launch intent
    	// and the process ends; the base onStart is not called.
    	if(!isRunOnCreate){
    		appRestart();
    		return;
    	}
    	
        BJMFoundationDefine.LogD("Publish Activity onStart...........");
        BJMFoundationHelpler.invoke(BJMFoundationHelpler.CLZNAME_SDK, BJMFoundationHelpler.dispatchLiveEvent, new Class[]{String.class, Object[].class}, "onStart", new Object[0]);
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        BJMFoundationDefine.LogD("Publish Activity onNewIntent...........");
        BJMFoundationHelpler.invoke(BJMFoundationHelpler.CLZNAME_SDK, BJMFoundationHelpler.dispatchLiveEvent, new Class[]{String.class, Object[].class}, "onNewIntent", new Object[] {intent, "onNewIntent"});
        super.onNewIntent(intent);
    }

    @Override
    public void notifyBackKeyDown()
    {
        // With the back key enabled, the press goes to native code on the GL thread. Otherwise the
        // SDK receives an onExitGame event.
        if(BJMPublishLoader.GetUseBackKey()) {
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    nativeBtnBack();
                }
            });
        } else {
            BJMFoundationHelpler.invoke(BJMFoundationHelpler.CLZNAME_SDK, BJMFoundationHelpler.dispatchLiveEvent, new Class[]{String.class, Object[].class}, "onExitGame", new Object[0]);
        }
    }

    public static native void nativeBtnBack();
    public static native void nativeExit();
    
    /**
     * Set in onCreate only when the status bar is shown on KitKat or later; 0 otherwise.
     */
    private static int statusBarHeight = 0;
    public static int getStatusBarHeight()
    {
    	return statusBarHeight;
    }
    public static void setUseMultiTouch(boolean bUse){
        bUseMultiTouch = bUse;
    }
    /**
     * Starts the package's launch activity as a new task, clearing activities above it. It then
     * kills the current process, so the game starts in a fresh one.
     */
    public static void appRestart(){
    	Intent intent = getContext().getPackageManager().
    		getLaunchIntentForPackage(getContext().getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
        		Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getContext().startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private static WeakReference<Context> sContext;
    private static boolean isAppForeground = true;
        /**
         * Scans the running processes for one whose name equals the package name and whose
         * importance is foreground. Returns false when no context has been stored yet or when the
         * process list is null.
         */
        public static boolean isAppOnForeground() {
            if (sContext == null) {
                return false;
            }
            ActivityManager am = (ActivityManager) sContext.get().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = sContext.get().getPackageName();
            List<ActivityManager.RunningAppProcessInfo> appProcesses =am.getRunningAppProcesses(); 
            if (appProcesses == null)
                return false;  
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) { 
                // The name of the process that consists of the foreground UI.
                if (appProcess.processName.equals(packageName) && appProcess.importance == 
                		ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) { 
                    return true; 
                }  
            }

            return false;
        }

        /**
         * Process-wide helpers, created once in onCreate; see the null checks there.
         */
        private static BJMWebHelpler sWebHelpler = null;
        private static BJMSystemWaitingHelpler sWaitingHelpler = null;
        private static BJMSystemDialogHelpler sDialogHelpler = null;
        private static BJMSystemImageSelectorHelpler sSystemImageSelectorHelpler = null;
        private static BJMSystemEditBoxHelper sSystemEditHelper = null;
        private static BJMQRCodeHelpler sQRCodeHelpler = null;
        private static BJMDatePickerHelpler sDatePickerHelper = null;
        private static BJMSystemFillBlankHelper sSystemFillBlankHelper = null;
        private static BJMFoundationHandler sFoundationHandler = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // The SDK sees the result before the base class handles it.
        BJMFoundationHelpler.invoke(BJMFoundationHelpler.CLZNAME_SDK,
                        BJMFoundationHelpler.dispatchLiveEvent,
                        new Class[]{String.class, Object[].class},
                        "onActivityResult", new Object[] {requestCode, resultCode, intent});
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Reads the "state" extra: 1 reports a plugged-in headset, 0 an unplugged one. Other values,
     * or a missing extra, are ignored.
     */
    private static BroadcastReceiver headsetChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.hasExtra("state")) {
                 int state = intent.getIntExtra("state", 0);
                 if(state == 1) {
                     Log.i("BJMEngine", "HEADSET IN");
                     BJMFoundationHelpler.HeadsetChanged(true);
                 } else if(state == 0) {
                     Log.i("BJMEngine", "HEADSET OUT");
                     BJMFoundationHelpler.HeadsetChanged(false);
                 }
            }
        }
    };

    //电池电量
    public static float getBatteryLevel(){
     // Returns the last known level. A non-empty round-table value replaces m_curBatteryLevel,
     // while a null or empty value keeps the previous one, which is -1 at first. A non-numeric
     // value makes Float.valueOf throw NumberFormatException.
     String batteryLevel = BJMFoundationHelpler.getStringFromRoundTable("BatteryLevel");
     if(batteryLevel != null && batteryLevel.length() != 0)
         m_curBatteryLevel = Float.valueOf(batteryLevel);
     return m_curBatteryLevel;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        BJMFoundationHelpler.invoke(BJMFoundationHelpler.CLZNAME_SDK,
                BJMFoundationHelpler.dispatchLiveEvent,
                new Class[]{String.class, Object[].class},
                "onRequestPermissionsResult", new Object[] {requestCode, permissions, grantResults});
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // The foundation helper gets the result only for its audio-record request code, after the
        // SDK and the base class.
        if(requestCode== BJMFoundationHelpler.requestcode_permission_audiorecord){
            BJMFoundationHelpler.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }


    private static String ACTION_NAME = "BjmProxyMediator";
    private static String WAKE_LOCK_TAG = "BJMEngineWakeLock";
}

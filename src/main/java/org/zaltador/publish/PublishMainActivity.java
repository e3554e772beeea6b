/*
 * Launch screen that prepares the engine and then hands off to PublishActivity. onCreate records
 * this activity and the startup URL, loads sdk.xml and the loader configuration, and sets the
 * locale. It then marks first launch and reports to the SDK. Next, start() either checks the OBB
 * expansion file or goes straight to loadGame, which opens PublishActivity and finishes. The
 * static inited flag makes any later instance in the same process finish at once. Lifecycle
 * callbacks reach BJMPublishOBBHelper only when OBB use is enabled.
 */
package org.zaltador.publish;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Method;

import org.zaltador.foundation.BJMFoundationDefine;
import org.zaltador.foundation.BJMFoundationHelpler;
import org.zaltador.foundation.BJMGamReportHelper;
import org.zaltador.foundation.BJMObbInterface;

//主显示界面，显示界面等待结束后，开启PublishActivity，作为引擎的入口
public class PublishMainActivity extends AppCompatActivity{
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launch intent is dispatched as an onNewIntent event, so the SDK sees the first
		// intent the same way as later ones.
		BJMFoundationHelpler.invoke(BJMFoundationHelpler.CLZNAME_SDK, BJMFoundationHelpler.dispatchLiveEvent, new Class[]{String.class, Object[].class}, "onNewIntent", new Object[] {getIntent(), "onNewIntent"});
		Log.i("PublishMainActivity", "PublishMainActivity : onCreate");
		BJMPublishLoader.activity = this;
        BJMPublishLoader.openSdkConfig("sdk.xml");
        BJMPublishLoader.loadConfiguration(this);
        // Saved here because loadGame copies only the extras to PublishActivity, not the data URI.
        // PublishActivity later passes this URL to native code.
        BJMFoundationHelpler.startupUrl = this.getIntent().getDataString();
        BJMFoundationHelpler.setGameLocale(this, BJMPublishLoader.GetLocale(this));
		setFirstLanuch();
		BJMGamReportHelper.reportEventToGam(this, this, BJMGamReportHelper.STATUS_MAIN_ONCREATE);
		BJMFoundationHelpler.invoke(BJMFoundationHelpler.CLZNAME_SDK, "sendEventMaster",
                new Class[]{String.class, String.class}, "{\"activity\":\"PublishMainActivity\",\"PluginName\":\"" + BJMPublishLoader.strPlugins+"\"}", "onCreate");
		start();
	}
    @Override
	protected void onNewIntent(Intent intent) {
        BJMFoundationDefine.LogD("PublishMainActivity onNewIntent...........");
        BJMFoundationHelpler.invoke(BJMFoundationHelpler.CLZNAME_SDK, BJMFoundationHelpler.dispatchLiveEvent, new Class[]{String.class, Object[].class}, "onNewIntent", new Object[] {intent, "onNewIntent"});
        super.onNewIntent(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (BJMPublishLoader.GetUseOBB()) {
        	BJMPublishOBBHelper.onActivityResult(requestCode, resultCode, data);
		}
    	super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isFirstlaunch = true;
    /**
     * Reads the stored flag, defaulting to true, then writes false with a synchronous commit, so
     * isFirstlaunch is true only on the first run with fresh app data. The key must stay spelled
     * as it is, or values already saved are not read.
     */
    private void setFirstLanuch()
    {
    	SharedPreferences sp = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
    	isFirstlaunch = sp.getBoolean("isFirstLanuch", true);
    	
    	SharedPreferences.Editor editer = sp.edit();
    	editer.putBoolean("isFirstLanuch", false);
    	editer.commit();
    }
	/**
	 * Static, so it survives this activity finishing; loadGame sets it.
	 */
	private static boolean inited = false;
	/**
	 * check obb and download
	 */
	private void checkOBB() {
		Log.i("PublishMainActivity", "checkOBB");
		BJMGamReportHelper.reportEventToGam(this, this, BJMGamReportHelper.STATUS_MAIN_CHECKOBB);

		if (!BJMPublishLoader.GetUseOBB()) {
			loadGame();
			return;
		}
		
		// The helper reports back through mBjmObbInterface: success loads the game, and failure
		// kills the process.
		BJMPublishOBBHelper.checkOBB(this, mBjmObbInterface);
	}

	/**
	 * result of the obb check: load the game or quit
	 */
	BJMObbInterface mBjmObbInterface = new BJMObbInterface() {

		@Override
		public void onSuccess() {
			BJMFoundationDefine.LogI("mBjmObbInterface : onSuccess loadGame");
			loadGame();
		}

		@Override
		public void onFailed() {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	};

	private void loadGame() {
		Intent intent = new Intent(PublishMainActivity.this, PublishActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Copies only the extras of the launch intent. After starting PublishActivity, the flag is
		// set and this screen finishes.
		intent.putExtras(PublishMainActivity.this.getIntent());
		startActivity(intent);
		inited = true;
		PublishMainActivity.this.finish();	
	}
	
	private void start(){
		// A later launch in the same process, after loadGame has run, only closes this screen.
		if (!inited) {
			checkOBB();
		} else {
			PublishMainActivity.this.finish();
		}
	}
	
	@Override
	protected void onResume() 
	{
		Log.i("PublishMainActivity", "PublishMainActivity : onResume");
		super.onResume();
		// OBB lifecycle forwarding happens only when OBB use is enabled, and in each callback it
		// runs after the base call.
		if (!BJMPublishLoader.GetUseOBB()) {
			return;
		}
		BJMPublishOBBHelper.onResume();
	}
	@Override
	protected void onPause() {
		Log.i("PublishMainActivity", "PublishMainActivity : onPause");
		super.onPause();
		if (!BJMPublishLoader.GetUseOBB()) {
			return;
		}
		BJMPublishOBBHelper.onPause();
	}
	@Override
	protected void onStop() {
		Log.i("PublishMainActivity", "PublishMainActivity : onStop");
		super.onStop();
		if (!BJMPublishLoader.GetUseOBB()) {
			return;
		}
		BJMPublishOBBHelper.onStop();
		
	}
	@Override
	protected void onStart() {
		Log.i("PublishMainActivity", "PublishMainActivity : onStart");
		super.onStart();
		if (!BJMPublishLoader.GetUseOBB()) {
			return;
		}
		BJMPublishOBBHelper.onStart();
		
	}
	
	@Override
	protected void onRestart() {
		Log.i("PublishMainActivity", "PublishMainActivity : onRestart");
		super.onRestart();
		if (!BJMPublishLoader.GetUseOBB()) {
			return;
		}
		BJMPublishOBBHelper.onRestart();
		
	}
	
	@Override
	protected void onDestroy() {
		Log.i("PublishMainActivity", "PublishMainActivity : onDestroy");
		super.onDestroy();
		if (!BJMPublishLoader.GetUseOBB()) {
			return;
		}
		BJMPublishOBBHelper.onDestroy();
	}


	@Override
	public void onConfigurationChanged(Configuration config){
		Log.i("PublishMainActivity", "PublishMainActivity : onConfigurationChanged");
		super.onConfigurationChanged(config);
		BJMFoundationHelpler.setGameLocale(this, BJMPublishLoader.GetLocale(this));
	}

    /**
     * Finds a public method by name and parameter types and calls it with a null receiver, so only
     * static methods work. An empty parameter list calls it with no arguments. Any exception is
     * printed and swallowed.
     */
    public void invoke(String strClz, String strFun, Class[] pParams, Object ...pArgs) {
        try {
            Class clz = Class.forName(strClz);
            Method fun = clz.getMethod(strFun, (Class[])pParams);
            if (fun != null) {
                if (pParams.length == 0) {
                    fun.invoke(null);
                }
                else {
                    fun.invoke(null, pArgs);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

}

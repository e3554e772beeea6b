// Stand-in for com.unity3d.player.UnityPlayerActivity, Unity's own player activity (shipped inside a Unity game's
// build, not on any registry): it plays no scene; it becomes UnityPlayer.currentActivity and hands its lifecycle,
// activity results and permission answers to the SDK through SDKProxyManager, as a Unity game's activity does.
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.GF.framework.SDKProxyManager;

public class UnityPlayerActivity extends Activity {

    private interface Step {
        void run() throws InterruptedException;
    }

    private static void forward(Step step) {
        try {
            step.run();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        SDKProxyManager.setActivity(this);
        forward(() -> SDKProxyManager.onCreate(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        forward(SDKProxyManager::onStart);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        forward(SDKProxyManager::onRestart);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnityPlayer.currentActivity = this;
        forward(SDKProxyManager::onResume);
    }

    @Override
    protected void onPause() {
        forward(SDKProxyManager::onPause);
        super.onPause();
    }

    @Override
    protected void onStop() {
        forward(SDKProxyManager::onStop);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        forward(SDKProxyManager::onDestroy);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        forward(() -> SDKProxyManager.onNewIntent(intent));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        forward(() -> SDKProxyManager.onActivityResult(requestCode, resultCode, data));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        forward(() -> SDKProxyManager.onRequestPermissionsResult(requestCode, permissions, grantResults));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        forward(() -> SDKProxyManager.onConfigurationChanged(newConfig));
    }

    @Override
    public void onBackPressed() {
        forward(SDKProxyManager::onBackPressed);
    }
}

package org.zaltador.publish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Listens for an "ExitApp" request and passes it to native code on the GL thread.
 */
public class PublishReceiver extends BroadcastReceiver{

	private static WeakReference<PublishActivity> sActivity;

	public static void init(PublishActivity activity) {
		// Only the first activity is kept. Later activities in the same process do not replace it.
		if (sActivity == null) {
			sActivity = new WeakReference<PublishActivity>(activity);
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		// The activity reference is used without a check, so this expects
		// PublishActivity.OnSoLoaded to have run already and the activity to still be alive.
		if ("ExitApp".equalsIgnoreCase(intent.getStringExtra("param"))) {
			sActivity.get().runOnGLThread(new Runnable() {
				
				@Override
				public void run() {
					PublishActivity.nativeExit();
				}
			});
		}
	}

}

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
		// Only the first activity is kept while it is alive. A later activity replaces it once it is gone.
		if (sActivity == null || sActivity.get() == null) {
			sActivity = new WeakReference<PublishActivity>(activity);
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		// The request is ignored until PublishActivity.OnSoLoaded has run,
		// and while no activity is alive.
		PublishActivity activity = sActivity != null ? sActivity.get() : null;
		if (activity != null && "ExitApp".equalsIgnoreCase(intent.getStringExtra("param"))) {
			activity.runOnGLThread(new Runnable() {
				
				@Override
				public void run() {
					PublishActivity.nativeExit();
				}
			});
		}
	}

}

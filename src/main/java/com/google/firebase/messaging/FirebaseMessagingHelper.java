/*
 * Gets a Firebase messaging token synchronously. When a FirebaseInstanceIdInternal is supplied,
 * its token task is awaited directly. Otherwise the cached token is returned unless it needs
 * refreshing. A refresh goes through RequestDeduplicator keyed by sender id, fetches through
 * GmsRpc, saves the token on fileExecutor and broadcasts onNewToken when the token changed.
 * getStore, getSubtype and invokeOnTokenRefresh supply the store, its key and the broadcast for
 * that path.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalvivel.foundation.utils.ReflectUtils;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.util.concurrent.Executor;

public class FirebaseMessagingHelper {

	static String blockingGetToken(FirebaseMessaging firebaseMessaging, Context context, FirebaseInstanceIdInternal iid, FirebaseApp app, RequestDeduplicator requestDeduplicator, GmsRpc gmsRpc, Executor fileExecutor, Metadata metadata) {
		if (iid != null) {
			String token;
			try {
				// Tasks.await blocks the calling thread until the task completes; any failure is
				// rethrown wrapped in IllegalStateException.
				token = (String) Tasks.await(iid.getTokenTask());
			} catch (Exception e) {
				e.printStackTrace();
				throw new IllegalStateException(e);
			}

			return token;
		} else {
			final Store.Token cachedToken = firebaseMessaging.getTokenWithoutTriggeringSync();
			if (!firebaseMessaging.tokenNeedsRefresh(cachedToken)) {
				return cachedToken.token;
			} else {
				final String senderId = Metadata.getDefaultSenderId(app);
				// Callers asking for the same sender id while a request is in flight share that
				// one task instead of each starting a GmsRpc call.
				Task<String> task = requestDeduplicator.getOrStartGetTokenRequest(senderId, new RequestDeduplicator.GetTokenRequest() {
					public Task<String> start() {
						return gmsRpc.getToken().onSuccessTask(fileExecutor, new SuccessContinuation<String, String>() {
							public Task<String> then(String token) {
								Store tokenStore = FirebaseMessagingHelper.getStore(context);
								tokenStore.saveToken(FirebaseMessagingHelper.getSubtype(app), senderId, token, metadata.getAppVersionCode());
								// A null cache means no token was stored, so any fetched token
								// counts as new and triggers the refresh broadcast.
								if (cachedToken == null || !token.equals(cachedToken.token)) {
									FirebaseMessagingHelper.invokeOnTokenRefresh(context, token, app);
								}

								return Tasks.forResult(token);
							}
						});
					}
				});

				try {
					return (String) Tasks.await(task);
				} catch (Exception e) {
					e.printStackTrace();
					throw new IllegalStateException(e);
				}
			}
		}
	}

	private static Store getStore(Context context) {
		// Looks up FirebaseMessaging's getStore by name through ReflectUtils, passes context, and
		// casts the result to Store.
		return ((Store)ReflectUtils.reflect(FirebaseMessaging.class).method("getStore", context).get());
	}

	private static String getSubtype(FirebaseApp app) {
		// The default app stores its token under an empty subtype, and other apps use their
		// persistence key so their entries stay separate.
		if ("[DEFAULT]".equals(app.getName())) {
			return "";
		} else {
			return app.getPersistenceKey();
		}
	}

	private static void invokeOnTokenRefresh(Context context, String token, FirebaseApp app) {
		// Only the default app gets the NEW_TOKEN broadcast; for other apps the refresh is saved
		// but not announced.
		if ("[DEFAULT]".equals(app.getName())) {
			// Level 3 is Log.DEBUG.
			if (Log.isLoggable("FirebaseMessaging", 3)) {
				Log.d("FirebaseMessaging", "Invoking onNewToken for app: " + app.getName());
			}

			Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
			intent.putExtra("token", token);
			(new FcmBroadcastProcessor(context)).process(intent);
		}
	}
}

/*
 * Turns a GmsRpc response bundle into a token string, checking registration_id first, then
 * unregistered, then error. Each failure path logs under the FirebaseMessaging tag and returns an
 * empty string rather than null, so callers must treat "" as no token.
 */
package com.google.firebase.messaging;

import android.os.Bundle;
import android.util.Log;

public class GmsRpcHelper {

	public static String handleResponse(Bundle response) {
		String token = null;
		if (response == null) {
			Log.e("FirebaseMessaging", "SERVICE_NOT_AVAILABLE");
			return "";
		} else {
			token = response.getString("registration_id");
			if (token != null) {
				return token;
			} else {
				token = response.getString("unregistered");
				if (token != null) {
					return token;
				} else {
					String error = response.getString("error");
					if ("RST".equals(error)) {
						Log.e("FirebaseMessaging", "INSTANCE_ID_RESET");
						return "";
					} else if (error != null) {
						Log.e("FirebaseMessaging", error);
						return "";
					} else {
						Log.e("FirebaseMessaging", "SERVICE_NOT_AVAILABLE Unexpected response: $response");
						return "";
					}
				}
			}
		}
	}
}

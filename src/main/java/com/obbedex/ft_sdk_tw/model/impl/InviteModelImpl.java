/*
 * Sends the four invite-related requests, each as a POST of a form map to one shared endpoint
 * path, and reports the outcome to a BaseResultCallbackListener. Every method builds the
 * parameters the same way: a base map from ParamsTools, an "m" key naming the operation, then the
 * caller's identifiers. Each request carries a fixed request code (53 info, 54 activation, 55
 * award info, 56 take award). The same code is returned with every success or error callback, so a
 * single listener can serve all four methods and tell the replies apart.
 */
package com.obbedex.ft_sdk_tw.model.impl;

import android.content.Context;

import com.jalvivel.foundation.utils.BaseDomainUtility;
import com.obbedex.accountsdk.utils.ParamsTools;
import com.obbedex.ft_sdk_tw.event.BaseResultCallbackListener;
import com.obbedex.ft_sdk_tw.model.IInviteModel;
import com.obbedex.http.HttpUtility;
import com.obbedex.http.callback.StringCallback;
import com.obbedex.http.config.HttpMethod;
import okhttp3.Call;
import okhttp3.Response;

import java.util.Map;

public class InviteModelImpl implements IInviteModel {
	private static final String TAG = "InviteModelImpl";

	@Override
	public void getInviteInfo(Context context, String UID, String gamcode, String roleId,
			final BaseResultCallbackListener callbackListener) {
		// The foundation parameter map is the base of the request; the method-specific keys added
		// below may replace entries with the same name.
		Map<String, String> map = ParamsTools.getInstance().getFoundationParamsMap(context);
		map.put("m", "inviteinfo");
		map.put("uid", UID);
		map.put("gamecode", gamcode);
		map.put("roleid", roleId);
		// The URL is rebuilt on each call from the domain that BaseDomainUtility returns for this
		// context, so a changed domain takes effect on the next request.
		final String url = BaseDomainUtility.getInstance().getServiceSDKDomain(context) + "/gf/invitesdk/invite.do";
		
		try {
			HttpUtility.getInstance().execute(HttpMethod.POST, url, map, new StringCallback() {
						@Override
						public void onError(Call call, Response response, Exception e) {
							// With a response present, the error code is the okhttp HTTP status as
							// a string. For example, a 500 reply reaches the listener as "500"
							// with request code 53.
							callbackListener.onError(call, response.code() + "", e,
									53, url);
						}
						
						@Override
						public void onError(Call call, Exception e) {
							// With no response at all, the literal code "001" is sent so that
							// listeners always receive a non-null string code.
							callbackListener.onError(call, "001", e,
									53, url);
						}
						
						@Override
						public void onResponse(String result) {
							// The body is passed on as a raw string with no parsing here; the
							// listener decodes the JSON envelope itself.
							callbackListener.onSuccess(result, 53,
									url);
						}
					} );
		} catch (Exception e) {
			// If execute throws before the request starts, the exception is only printed and the
			// listener gets no callback at all.
			e.printStackTrace();
		}
	}
	
	@Override
	public void activeInviteEvent(Context context, String UID, String gamcode, String roleId,
			String invitecode, String grade, String rolename,
			final BaseResultCallbackListener callbackListener) {
		Map<String, String> map = ParamsTools.getInstance().getFoundationParamsMap(context);
		// Activation adds invitecode, grade and rolename to the common uid, gamecode and roleid
		// keys. Every outcome is tagged 54.
		map.put("m", "active");
		map.put("uid", UID);
		map.put("gamecode", gamcode);
		map.put("roleid", roleId);
		map.put("invitecode", invitecode);
		map.put("grade", grade);
		map.put("rolename", rolename);
		final String url = BaseDomainUtility.getInstance().getServiceSDKDomain(context) + "/gf/invitesdk/invite.do";
		try {
			HttpUtility.getInstance().execute(HttpMethod.POST, url, map, new StringCallback() {
						@Override
						public void onError(Call call, Response response, Exception e) {
							callbackListener.onError(call, response.code() + "", e,
									54, url);
						}
						
						@Override
						public void onError(Call call, Exception e) {
							callbackListener.onError(call, "001", e,
									54, url);
						}
						
						@Override
						public void onResponse(String result) {
							callbackListener.onSuccess(result, 54,
									url);
						}
					} );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void getAwardInfo(Context context, String UID, String gamcode, String roleId,
			final BaseResultCallbackListener callbackListener) {
		Map<String, String> map = ParamsTools.getInstance().getFoundationParamsMap(context);
		// Same parameters as getInviteInfo, with only "m" changed to "awardinfo"; the results are
		// tagged 55.
		map.put("m", "awardinfo");
		map.put("uid", UID);
		map.put("gamecode", gamcode);
		map.put("roleid", roleId);
		final String url = BaseDomainUtility.getInstance().getServiceSDKDomain(context) + "/gf/invitesdk/invite.do";
		try {
			HttpUtility.getInstance().execute(HttpMethod.POST, url, map, new StringCallback() {
						@Override
						public void onError(Call call, Response response, Exception e) {
							callbackListener.onError(call, response.code() + "", e,
									55, url);
						}
						
						@Override
						public void onError(Call call, Exception e) {
							callbackListener.onError(call, "001", e,
									55, url);
						}
						
						@Override
						public void onResponse(String result) {
							callbackListener.onSuccess(result, 55,
									url);
						}
					} );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void takeAwardEvent(Context context, String UID, String gamcode, String roleId,
			String taskId, final BaseResultCallbackListener callbackListener) {
		Map<String, String> map = ParamsTools.getInstance().getFoundationParamsMap(context);
		// taskid names the award being claimed. Every outcome of this request is tagged 56.
		map.put("m", "takeaward");
		map.put("uid", UID);
		map.put("gamecode", gamcode);
		map.put("roleid", roleId);
		map.put("taskid", taskId);

		final String url = BaseDomainUtility.getInstance().getServiceSDKDomain(context) + "/gf/invitesdk/invite.do";
		
		try {
			HttpUtility.getInstance().execute(HttpMethod.POST, url, map, new StringCallback() {
						@Override
						public void onError(Call call, Response response, Exception e) {
							callbackListener.onError(call, response.code() + "", e,
									56, url);
						}
						
						@Override
						public void onError(Call call, Exception e) {
							callbackListener.onError(call, "001", e, 56,
									url);
						}
						
						@Override
						public void onResponse(String result) {
							// Request code 56 here is what makes the presenter parse this body as
							// award data.
							callbackListener.onSuccess(result, 56, url);
						}
					} );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Periodically polls a remote red-dot service and mirrors its answer into the HWYRedDot store.
 * requestParam must run first: it keeps the parameter map as a fallback for run and initializes
 * USdk, and run sends nothing until USdk has an app id, access token and operator id. Each run
 * builds a GET request from product, server and role ids, drops local red dots the server no
 * longer lists, and stores newer ones before notifying HWYObservable. Errors inside run are logged
 * and swallowed, so a failed poll does not throw out of the timer thread.
 */
package com.gf.sdk.client.browser.task;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.gf.sdk.client.browser.HWYBrowser;
import com.gf.sdk.client.browser.model.HWYRedDot;
import com.gf.sdk.client.usdk.IUSdkCallback;
import com.gf.sdk.client.usdk.USdk;
import com.gf.sdk.client.utils.http.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class HWYTimerTask extends TimerTask {
    /**
     * Uses the fully qualified class name, so the tag is HWYBrowser_ followed by the package path.
     */
    private static final String TAG = "HWYBrowser_" + HWYTimerTask.class.getName();

    private static final String REDDOT_URL = "http://o.reddot-service.example/api/v1/notify/game/info.json";


    /**
     * Parameters from the last requestParam call; run uses them only when HWYBrowser has no
     * parameter map.
     */
    private Map<String, String> reddot_params;


    /**
     * Ten minutes in milliseconds (600000 / 60000 = 10); run compares it with HWYBrowser.period
     * after each poll.
     */
    public long period = 600000;

    /**
     * 初始化参数
     */
    public void requestParam(Map<String, String> params) {
        // Stored before any parsing, so run can fall back to it even if a value below fails to
        // parse.
        reddot_params = params;

        String appidStr = params.get("appid");
        String channelid = params.get("channelid");
        String ycuid = params.get("ycuid");
        String token = params.get("token");
        String uuid = params.get("uuid");
        String uid = params.get("uid");
        String productid = params.get("productid");
        String rzType = params.get("rzType");
        String rolename = params.get("rolename");
        String rolesex = params.get("sex");
        // Always empty, so the parse below always yields a role creation time of 0.
        String roleCreateTime = "";
        String deviceSystem = "Android" + android.os.Build.VERSION.RELEASE;
        String roleid = params.get("roleid");
        String serverid = params.get("serverid");
        String headurl = params.get("headurl");
        String mac = params.get("mac");


        // A parse failure leaves this and all following values at their defaults
        int appid = -1;
        long roleId = 0;
        long serverId = 0;
        long roleCreate = 0;
        try {
            // Missing or empty ids get sentinels: appid -1, role and server 0; for example, no
            // appid gives "-1" and then -1.
            if (appidStr == null || TextUtils.isEmpty(appidStr)) {
                appidStr = "-1";
            }
            appid = Integer.parseInt(appidStr);

            if (roleid == null || TextUtils.isEmpty(roleid)) {
                roleid = "0";
            }
            roleId = Long.parseLong(roleid);

            if (serverid == null || TextUtils.isEmpty(serverid)) {
                serverid = "0";
            }
            serverId = Long.parseLong(serverid);

            if (TextUtils.isEmpty(roleCreateTime)) {
                roleCreateTime = "0";
            }
            roleCreate = Long.parseLong(roleCreateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An absent channel becomes the empty string, and ycuid falls back to uid when it is
        // empty; the expiry callback only logs the code and message.
        USdk.getInstance().init(appid, channelid != null && !TextUtils.isEmpty(channelid) ? channelid : "",
                token, uuid, TextUtils.isEmpty(ycuid) ? uid : ycuid, productid, rzType,
                new IUSdkCallback() {
                    @Override
                    public void onAccessTokenExpired(int i, String s) {
                        Log.d(TAG, "onAccessTokenExpired: [code: " + i + ",msg:" + s + "]");
                    }
                });

        // isEmpty on a non-empty literal is false, so this value and the device id below both take
        // the literal itself.
        String deviceSystem_new = TextUtils.isEmpty("1.4.1.9") ? "" : "1.4.1.9";
        // deviceSystem was built with the Android prefix above, so it is never empty here and
        // keeps its value.
        deviceSystem = deviceSystem != null && !TextUtils.isEmpty(deviceSystem) ? deviceSystem : "Android" + android.os.Build.VERSION.RELEASE;
        String deviceId_new = TextUtils.isEmpty("1.4.1.9") ? "" : "1.4.1.9";
        USdk.getInstance().setAutoRegister(rolename, rolesex, roleCreate, deviceSystem_new, deviceSystem, roleId, serverId, deviceId_new, headurl, mac);

    }

    @Override
    public void run() {
        try {
            Log.d(TAG, "run: time " + System.currentTimeMillis());

            // Live parameters from HWYBrowser take priority; the copy saved by requestParam is
            // used only when these are null or empty, and with neither the poll is skipped.
            Map<String, String> temp_params = HWYBrowser.getInstance().getParameterMap();
            if (temp_params == null || temp_params.size() == 0) {
                temp_params = reddot_params;
            }
            if (temp_params == null || temp_params.size() == 0) {
                return;
            }

            int appid = -1;
            String access_token = "";
            String opr_id = "";
            appid = USdk.getInstance().getAppId();
            access_token = USdk.getInstance().getAccessToken();
            opr_id = USdk.getInstance().getOprId();
            // No request is sent until USdk holds an app id other than -1, plus a token and an
            // operator id that are non-empty and not the text null.
            if (appid == -1 || access_token == null || access_token.length() == 0 || access_token.equalsIgnoreCase("null")
                    || opr_id == null || opr_id.length() == 0 || opr_id.equalsIgnoreCase("null")) {
                return;
            }

            String product_id = temp_params.get("productid");
            String server_id = temp_params.get("serverid");
            String role_id = temp_params.get("roleid");


            // A missing map entry appears in the query as the text null, because string
            // concatenation turns null into that word.
            String url = REDDOT_URL + "?product_id=" + product_id + "&server_id=" + server_id + "&role_id=" + role_id +
                    "&appid=" + appid + "&token=" + access_token + "&opr_id=" + opr_id + "&os=android";
            // The token is masked before the URL is logged.
            Log.i(TAG, "HWYTimerTask run: url =  " + url.replace(access_token, "***"));

            // A null response skips the update but still reaches the period check below.
            String str = HttpUtils.get(url);
            if (str != null) {
                JSONObject jsonObj = new JSONObject(str);
                // Android's getString coerces a numeric code to text, so both 0 and "0" count as
                // success; a missing code or msg throws and ends in the catch block.
                String code = jsonObj.getString("code");
                jsonObj.getString("msg");
                if (code.equals("0")) {
                    // obj is read as text and parsed again, so an object value works through its
                    // string form; an empty value or the text null means no update.
                    String obj = jsonObj.getString("obj");
                    if (obj != null && obj.length() > 0 && !obj.equalsIgnoreCase("null")) {
                        JSONObject objJSONObj = new JSONObject(obj);
                        JSONArray nameJSONArray = objJSONObj.names();


                        // Iterates over a copy of the keys, so remove can change the store without
                        // disturbing the loop.
                        Iterator iterator = new ArrayList<Object>(HWYRedDot.getInstance().getAll().keySet()).iterator();
                        while (iterator.hasNext()) {
                            boolean isExist = false;
                            String item = (String) iterator.next();
                            for (int i = 0; i < nameJSONArray.length(); i++) {
                                String name = nameJSONArray.getString(i);
                                if (name.equals(item)) {
                                    isExist = true;
                                    break;
                                }

                            }
                            // Example: stored keys {a, b} and server names {b, c} remove a here;
                            // the loop below adds c and replaces b only if its stamp grew.
                            if (!isExist) {
                                HWYRedDot.getInstance().remove(item);
                            }
                        }


                        for (int i = 0; i < nameJSONArray.length(); i++) {
                            String name = nameJSONArray.getString(i);
                            JSONObject valueJSONObj = objJSONObj.getJSONObject(name);
                            long stamp = valueJSONObj.getLong("stamp");
                            long status = valueJSONObj.getLong("status");
                            Map<String, Long> redDot = HWYRedDot.getInstance().getRedDot(name);
                            // An equal or older stamp keeps the stored entry, so a status change
                            // that arrives without a newer stamp is ignored.
                            if (redDot == null || stamp > redDot.get("stamp")) {
                                redDot = new HashMap<String, Long>();
                                redDot.put("stamp", stamp);
                                redDot.put("status", status);
                                HWYRedDot.getInstance().putRedDot(name, redDot);
                            }
                        }
                        // Observers are refreshed after every successful parse, even when nothing
                        // changed.
                        HWYObservable.getInstance().refreshRedDot();
                    }

                }
            }
            Log.d(TAG, "run: str = " + str);
            // When HWYBrowser.period differs from this task's period, the current parameters go to
            // startRedDotTask; this check runs after every poll that neither threw nor returned
            // early.
            if (period != HWYBrowser.period) {
                HWYBrowser.getInstance().startRedDotTask(temp_params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "run: reddot request fail " + e.getMessage());
        }
    }


    /**
     * Delegates to TimerTask.cancel, which returns true only if it prevented at least one
     * scheduled run.
     */
    @Override
    public boolean cancel() {
        return super.cancel();
    }
}

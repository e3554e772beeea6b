package com.zaltador.collect;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaltador.collect.config.LocalEnvConstants;
import com.zaltador.collect.info.BaseInfo;
import com.zaltador.collect.info.impl.ActivateInfo;
import com.zaltador.collect.info.impl.CreateInfo;
import com.zaltador.collect.info.impl.EventInfo;
import com.zaltador.collect.info.impl.GameBehaviourInfo;
import com.zaltador.collect.info.impl.GameDownloadInfo;
import com.zaltador.collect.info.impl.GameLoginInfo;
import com.zaltador.collect.info.impl.GameStartInfo;
import com.zaltador.collect.info.impl.NetWorkErrorInfo;
import com.zaltador.collect.info.impl.SDKLoginInfo;
import com.zaltador.collect.info.impl.StartInfo;
import com.zaltador.collect.utils.UpLoadUtils;
import com.zaltador.collect.utils.Utils;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The data collector: each collect call adds the device's fields to its record and sends it to the
 * collection server under "daq/&lt;kind&gt;". The switches that the init calls set decide which kinds
 * are sent.
 */
public class ZaltadorCollect {
    private static final String TAG = "ZaltadorCollect";

    /**
     * volatile lets the double-checked getInstance see a fully built instance.
     */
    private static volatile ZaltadorCollect instance;

    private LocalEnvConstants localEnvConstants = LocalEnvConstants.OVERSEAS;
    private boolean debug;
    /**
     * All switches start open, so records are sent until an init closes them.
     */
    private boolean initApiBehaviourOpen = true;
    private boolean sdkBehaviourOpen = true;
    private boolean gameBehaviourOpen = true;
    private boolean gameStartOpen = true;
    private boolean gameDownloadOpen = true;

    private ZaltadorCollect() {
    }

    public static ZaltadorCollect getInstance() {
        if (instance == null) {
            synchronized (ZaltadorCollect.class) {
                if (instance == null) {
                    instance = new ZaltadorCollect();
                }
            }
        }
        return instance;
    }

    public LocalEnvConstants getLocalEnvConstants() {
        return localEnvConstants;
    }

    /**
     * The area of the build ("cn" is mainland China, anything else abroad).
     */
    public void setLocalEnv(String location) {
        // Case is ignored, and null counts as abroad.
        localEnvConstants = "cn".equalsIgnoreCase(location) ? LocalEnvConstants.DOMESTIC : LocalEnvConstants.OVERSEAS;
    }

    public void setDebugLog(boolean debug) {
        this.debug = debug;
    }

    /**
     * The game collection state from the init answer: "0" stops the game's behaviour, start and
     * download records, any other value lets them through.
     */
    public void init(Context context, String gcState) {
        // Only "0" closes them; null or empty leaves them open. Both inits overwrite these three
        // switches, so the later call wins.
        boolean open = !"0".equals(gcState);
        gameBehaviourOpen = open;
        gameStartOpen = open;
        gameDownloadOpen = open;
    }

    /**
     * The switches from the collection config: "1" opens the XLog, "0" stops the init API's and the
     * SDK's behaviour records, and the game's behaviour, start and download records are sent only
     * for the apps in their comma lists. xLogTimeTaskRule, the rule of timed XLog uploads, is not
     * run by this collector.
     */
    public void init(Context context, String mainXLogSwitch, String openBehaviourSwitchForInitApi,
                     String openSdkBehaviourSwitch, String openGameBehaviourList, String openGameStartAppList,
                     String openGameDownloadAppList, String currentAppId, String xLogTimeTaskRule) {
        // Only "1" opens the XLog. Any other value, null included, closes it.
        if ("1".equals(mainXLogSwitch)) {
            UpLoadUtils.getInstance().openXLog(context);
        } else {
            UpLoadUtils.getInstance().closeXLog();
        }
        // Only "0" closes these two, so a null switch leaves them open.
        initApiBehaviourOpen = !"0".equals(openBehaviourSwitchForInitApi);
        sdkBehaviourOpen = !"0".equals(openSdkBehaviourSwitch);
        // Unlike the two above, these stay closed unless the app id is listed, so a null list
        // closes them.
        gameBehaviourOpen = inList(openGameBehaviourList, currentAppId);
        gameStartOpen = inList(openGameStartAppList, currentAppId);
        gameDownloadOpen = inList(openGameDownloadAppList, currentAppId);
    }

    /**
     * When the check is on ("1"), asks each address of the comma list once and collects a network
     * error for each one that does not answer.
     */
    public void checkDomain(Context context, String isOpenCheckDomain, String checkDomainList, final String sdkVersion) {
        // The check is off unless the flag is exactly "1", and a null context stops it too.
        if (!"1".equals(isOpenCheckDomain) || TextUtils.isEmpty(checkDomainList) || context == null) {
            return;
        }
        // The application context is used because the answers arrive later and should not hold an
        // activity.
        final Context appContext = context.getApplicationContext();
        for (final String domain : checkDomainList.split(",")) {
            // Blank entries, as in "a.com,,b.com", are skipped, and the rest are trimmed.
            if (domain.trim().isEmpty()) {
                continue;
            }
            UpLoadUtils.getInstance().check(domain.trim(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // With no answer, the code is empty and the exception's message is sent.
                    domainError(appContext, domain.trim(), "", String.valueOf(e.getMessage()), sdkVersion);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // An answer outside 2xx also counts, with its code sent as text.
                    if (!response.isSuccessful()) {
                        domainError(appContext, domain.trim(), String.valueOf(response.code()), response.message(), sdkVersion);
                    }
                }
            });
        }
    }

    public void checkDomainV2(Context context, String isOpenCheckDomain, String checkDomainList, String sdkVersion) {
        checkDomain(context, isOpenCheckDomain, checkDomainList, sdkVersion);
    }

    public void collectActivate(Context context, ActivateInfo info) {
        if (initApiBehaviourOpen) {
            send(context, "activate", info);
        }
    }

    public void collectStart(Context context, StartInfo info) {
        if (initApiBehaviourOpen) {
            send(context, "start", info);
        }
    }

    /**
     * Login, role, patch download and network error records have no switch and are always sent.
     */
    public void collectSDKLogin(Context context, SDKLoginInfo info) {
        send(context, "sdkLogin", info);
    }

    public void collectCreateRole(Context context, CreateInfo info) {
        send(context, "createRole", info);
    }

    public void collectGameLogin(Context context, GameLoginInfo info) {
        send(context, "gameLogin", info);
    }

    public void collectGameDownload(Context context, GameDownloadInfo info) {
        if (gameDownloadOpen) {
            send(context, "gameDownload", info);
        }
    }

    public void collectSdkPatchDownload(Context context, GameDownloadInfo info) {
        send(context, "sdkPatchDownload", info);
    }

    public void collectGameStart(Context context, GameStartInfo info) {
        if (gameStartOpen) {
            send(context, "gameStart", info);
        }
    }

    public void collectGameBehaviour(Context context, GameBehaviourInfo info) {
        if (gameBehaviourOpen) {
            send(context, "gameBehaviour", info);
        }
    }

    public void collectNetWorkError(Context context, NetWorkErrorInfo info) {
        send(context, "networkError", info);
    }

    public void collectEvent(Context context, EventInfo info) {
        if (sdkBehaviourOpen) {
            send(context, "event", info);
        }
    }

    /**
     * A null sdkVersion becomes empty, so the key is still sent.
     */
    private void domainError(Context context, String domain, String code, String msg, String sdkVersion) {
        NetWorkErrorInfo info = new NetWorkErrorInfo();
        info.setAskType("checkDomain");
        info.setAskUrl(domain);
        info.setErrorCode(code);
        info.setErrorMsg(msg);
        info.setSdkVersion(sdkVersion == null ? "" : sdkVersion);
        collectNetWorkError(context, info);
    }

    private void send(Context context, String kind, BaseInfo info) {
        // A null context or record is logged and dropped rather than thrown.
        if (context == null || info == null) {
            Log.w(TAG, "no context or record for " + kind);
            return;
        }
        // The device fields are put after toJSON, so they replace any field of the record with the
        // same name.
        JSONObject record = (JSONObject) JSON.toJSON(info);
        record.put("uniqueId", Utils.getUniqueId(context));
        record.put("packageName", context.getPackageName());
        record.put("model", Build.MODEL);
        record.put("osVersion", Build.VERSION.RELEASE);
        record.put("env", localEnvConstants.name());
        // The time is Unix seconds as text: 1234567 ms gives "1234".
        record.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        if (debug) {
            Log.d(TAG, kind + " " + record.toJSONString());
        }
        UpLoadUtils.getInstance().upload("daq/" + kind, record);
    }

    /**
     * Entries are matched whole and untrimmed: "a,b" holds "b", but "a, b" does not.
     */
    private static boolean inList(String list, String appId) {
        return list != null && appId != null && Arrays.asList(list.split(",")).contains(appId);
    }
}

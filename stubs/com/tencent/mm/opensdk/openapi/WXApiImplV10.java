// Stand-in for WeChat's OpenSDK (com.tencent.mm.opensdk): WeChat itself (the app com.tencent.mm) can't be
// had here. sendReq keeps each request, when WeChat is installed, in place of handing it to WeChat;
// answerIntent makes the intent with which WeChat answers, started at the app's
// <package>.wxapi.WXEntryActivity (answer starts it with the user's ok or cancel), and handleIntent
// reads that answer back as the SDK does.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WXApiImplV10 implements IWXAPI {
    /** The API level that the installed WeChat reports (7.0.13 and later share files). */
    public static int supportApi = 0x27000D00;
    private static final List<BaseReq> SENT = new ArrayList<>();

    private final Context context;
    private final String appId;

    WXApiImplV10(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public static synchronized List<BaseReq> sentRequests() {
        return new ArrayList<>(SENT);
    }

    public static synchronized void clearSentRequests() {
        SENT.clear();
    }

    /** The intent that WeChat sends back to the app of [packageName] with [resp]. */
    public static Intent answerIntent(String packageName, BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        extras.putString("_mmessage_appPackage", "com.tencent.mm");
        return new Intent()
                .setComponent(new ComponentName(packageName, packageName + ".wxapi.WXEntryActivity"))
                .putExtras(extras);
    }

    /**
     * WeChat's user answers [req] (ok, or cancel): WeChat starts the app's WXEntryActivity with its answer,
     * a sign-in's with a new authorisation code.
     */
    public static void answer(Context context, BaseReq req, boolean ok) {
        BaseResp resp;
        if (req.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = ok ? UUID.randomUUID().toString() : null;
            resp = auth;
        } else {
            resp = new SendMessageToWX.Resp();
        }
        resp.errCode = ok ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.transaction = req.transaction;
        context.startActivity(answerIntent(context.getPackageName(), resp).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * appId is ignored here, and only whether WeChat is installed decides the result; the SDK
     * registers appId with WeChat.
     */
    @Override
    public boolean registerApp(String appId) {
        return isWXAppInstalled();
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!isWXAppInstalled()) {
            return false;
        }
        synchronized (WXApiImplV10.class) {
            SENT.add(req);
        }
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !"com.tencent.mm".equals(extras.getString("_mmessage_appPackage"))) {
            return false;
        }
        switch (extras.getInt("_wxapi_command_type", ConstantsAPI.COMMAND_UNKNOWN)) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                handler.onResp(new SendAuth.Resp(extras));
                return true;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                handler.onResp(new SendMessageToWX.Resp(extras));
                return true;
            default:
                return false;
        }
    }

    @Override
    public int getWXAppSupportAPI() {
        return isWXAppInstalled() ? supportApi : 0;
    }
}

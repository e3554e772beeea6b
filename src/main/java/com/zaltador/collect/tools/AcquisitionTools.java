package com.zaltador.collect.tools;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zaltador.collect.ZaltadorCollect;
import com.zaltador.collect.config.ViewConstants;
import com.zaltador.collect.info.impl.EventInfo;
import com.zaltador.collect.info.impl.NetWorkErrorInfo;

import java.util.Map;

/**
 * The shortcuts that the SDK's screens collect with: events of a module, page and button, the
 * account screens' clicks and errors, recharge behaviour, network errors and the time in the
 * foreground.
 */
public class AcquisitionTools {
    private static final String MODULE_ACCOUNT = "account";
    private static final String MODULE_RECHARGE = "recharge";
    private static final String MODULE_ERROR = "error";
    private static final String MODULE_APP = "app";

    /**
     * Volatile so that a thread passing the unlocked null check sees a fully built instance;
     * without it double-checked locking may hand out a half-made object.
     */
    private static volatile AcquisitionTools instance;

    /**
     * 0 means no onResume is waiting for its onPause; onPause resets it to 0 after collecting.
     */
    private long resumeTime;

    private AcquisitionTools() {
    }

    public static AcquisitionTools getInstance() {
        if (instance == null) {
            synchronized (AcquisitionTools.class) {
                if (instance == null) {
                    instance = new AcquisitionTools();
                }
            }
        }
        return instance;
    }

    public void collectEvent(Context context, String moduleId, String pageId, String buttonId, String info) {
        // The second and third values are left "" for a plain event.
        collectEventFull(context, moduleId, pageId, buttonId, info, "", "");
    }

    /**
     * An event with three values (eone, etwo, ethree).
     */
    public void collectEventFull(Context context, String moduleId, String pageId, String buttonId,
                                 String eone, String etwo, String ethree) {
        // event() turns every null argument into "", so the record sent carries no null fields.
        EventInfo info = event(moduleId, pageId, buttonId, eone);
        info.setEtwo(text(etwo));
        info.setEthree(text(ethree));
        ZaltadorCollect.getInstance().collectEvent(context, info);
    }

    public void collectAccountRegisterAndLoginClickEvent(Context context, String pageId, String buttonId, String info) {
        collectAccountRegisterAndLoginClickEvent(context, pageId, buttonId, info, "");
    }

    public void collectAccountRegisterAndLoginClickEvent(Context context, String pageId, String buttonId, String info, String ext) {
        EventInfo event = event(MODULE_ACCOUNT, pageId, buttonId, info);
        // A null ext becomes "", like the other fields.
        event.setExtraParams(text(ext));
        ZaltadorCollect.getInstance().collectEvent(context, event);
    }

    public void collectRechargeBehavior(Context context, String pageId, String buttonId, String info) {
        ZaltadorCollect.getInstance().collectEvent(context, event(MODULE_RECHARGE, pageId, buttonId, info));
    }

    /**
     * The error of a request, under the request's code as the page.
     */
    public void collectErrorToEventHelper(Context context, int requestCode, String msg) {
        // The button is left "", and the code goes in as its decimal text, e.g. 8 becomes "8".
        ZaltadorCollect.getInstance().collectEvent(context, event(MODULE_ERROR, String.valueOf(requestCode), "", msg));
    }

    /**
     * A failed login or register request, under the page and event of its request code: 84, 85, 94
     * and 43 are the Facebook, Google, Naver and guest logins of the splash page, 3 and 8 the
     * register and login pages; other codes are not collected.
     */
    public static void collectLoginErrors(Context context, int requestEvent, String errMsg) {
        AcquisitionTools tools = getInstance();
        // Codes outside the listed six fall to default and collect nothing.
        switch (requestEvent) {
            case 84:
                tools.collectAccountRegisterAndLoginClickEvent(context, ViewConstants.bjmgf_sdk_splash_page, ViewConstants.sdk_event_Facebook_failure, errMsg);
                break;
            case 85:
                tools.collectAccountRegisterAndLoginClickEvent(context, ViewConstants.bjmgf_sdk_splash_page, ViewConstants.sdk_event_google_failure, errMsg);
                break;
            case 94:
                tools.collectAccountRegisterAndLoginClickEvent(context, ViewConstants.bjmgf_sdk_splash_page, ViewConstants.sdk_event_naver_failure, errMsg);
                break;
            case 43:
                tools.collectAccountRegisterAndLoginClickEvent(context, ViewConstants.bjmgf_sdk_splash_page, ViewConstants.sdk_event_guest_failure, errMsg);
                break;
            case 3:
                tools.collectAccountRegisterAndLoginClickEvent(context, "bjmgf_sdk_account_register_page", ViewConstants.sdk_event_failure, errMsg);
                break;
            case 8:
                tools.collectAccountRegisterAndLoginClickEvent(context, "bjmgf_sdk_account_login_page", ViewConstants.sdk_event_failure, errMsg);
                break;
            default:
                break;
        }
    }

    public void collectNetWorkError(Context context, String url, String type, String errorCode, String errorMsg) {
        // No extra fields; the other overload then sends extraParams as "".
        collectNetWorkError(context, url, type, errorCode, errorMsg, null);
    }

    /**
     * A failed request: its address, the kind of failure, the code and message, and extra fields.
     */
    public void collectNetWorkError(Context context, String url, String type, String errorCode, String errorMsg,
                                    Map<String, String> extendParams) {
        NetWorkErrorInfo info = new NetWorkErrorInfo();
        info.setAskUrl(text(url));
        info.setAskType(text(type));
        info.setErrorCode(text(errorCode));
        info.setErrorMsg(text(errorMsg));
        // The map goes in as one JSON object string, e.g. {"k":"v"}; a null map gives "" rather
        // than "null" or "{}".
        info.setExtraParams(extendParams == null ? "" : JSON.toJSONString(extendParams));
        ZaltadorCollect.getInstance().collectNetWorkError(context, info);
    }

    public void onResume(Context context) {
        resumeTime = System.currentTimeMillis();
    }

    /**
     * Collects the seconds spent in the foreground since the last onResume.
     */
    public void onPause(Context context) {
        // A pause without a resume before it, or a second pause in a row, collects nothing.
        if (resumeTime == 0) {
            return;
        }
        // Integer division drops the remainder: 2999 ms counts as 2 seconds, and under a second as
        // 0.
        long seconds = (System.currentTimeMillis() - resumeTime) / 1000;
        // Reset before collecting, so the same span is never counted twice.
        resumeTime = 0;
        collectEvent(context, MODULE_APP, "online", "", String.valueOf(seconds));
    }

    private static EventInfo event(String moduleId, String pageId, String buttonId, String info) {
        EventInfo event = new EventInfo();
        event.setEd(text(moduleId));
        event.setEp(text(pageId));
        event.setEb(text(buttonId));
        event.setEone(text(info));
        return event;
    }

    /**
     * Maps null to "" so every field the records are given is non-null.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}

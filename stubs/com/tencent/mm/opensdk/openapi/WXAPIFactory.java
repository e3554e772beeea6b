// Stand-in for WeChat's OpenSDK (com.tencent.mm.opensdk): makes the handle on WeChat.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // checkSignature is ignored in this stub; in the SDK, true makes it check WeChat's
        // signature.
        return new WXApiImplV10(context, appId);
    }
}

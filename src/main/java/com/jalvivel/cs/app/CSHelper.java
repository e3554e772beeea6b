package com.jalvivel.cs.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalvivel.cs.model.entity.CSConfig;

/**
 * Opens the customer service of the current CSConfig: its service address, or its FAQ address, in
 * the browser; nothing when neither is set.
 */
public class CSHelper {

    public static void openCustomerService(Activity activity) {
        CSConfig config = CSConfig.getInstance();
        // Stays null until some CSConfig.Builder has called build.
        if (config == null) {
            return;
        }
        // A non-empty service address wins. The FAQ address is used only when the service address
        // is null or empty.
        String url = TextUtils.isEmpty(config.getServiceCustomDomain()) ? config.getFaqUrl() : config.getServiceCustomDomain();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

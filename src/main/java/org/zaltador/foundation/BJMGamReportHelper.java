package org.zaltador.foundation;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;

/**
 * Reports the launcher's start-up steps to GAM through the round table (RoundTable's
 * reportEventToGam, an instance method), together with the time of the first report on this
 * device.
 */
public class BJMGamReportHelper {
    public static final int STATUS_MAIN_ONCREATE = 1;
    public static final int STATUS_MAIN_CHECKOBB = 2;
    public static final int STATUS_PUBLISH_ONCREATE = 3;

    private static final String SP_NAME = "bjm_gam_report";
    private static final String KEY_FIRST_REPORT_TIME = "firstReportTime";

    /**
     * Failures are only printed, so a missing SDK never stops the start-up.
     */
    public static void reportEventToGam(Context context, Activity activity, int status) {
        try {
            SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            String firstReportTime = sp.getString(KEY_FIRST_REPORT_TIME, "");
            // Empty means no time is saved yet. The first call on this device stores its time, and
            // every later report sends that same value.
            if (firstReportTime.length() == 0) {
                firstReportTime = String.valueOf(System.currentTimeMillis());
                // commit writes at once, so the time is kept even if the SDK call below fails.
                sp.edit().putString(KEY_FIRST_REPORT_TIME, firstReportTime).commit();
            }
            BJMFoundationDefine.LogD("reportEventToGam " + status + " from " + activity.getClass().getSimpleName());
            Class<?> clz = Class.forName(BJMFoundationHelpler.CLZNAME_SDK);
            // The parameter types are boxed Integer and String; status is autoboxed when invoked.
            Method fun = clz.getMethod("reportEventToGam", Integer.class, String.class);
            // A new RoundTable is built through its no-argument constructor for each report.
            fun.invoke(clz.newInstance(), status, firstReportTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

// TEMP, not share's file: the collection area writes the real AcquisitionTools. Only the members that
// the share code calls, so that share builds in this copy; drop it at merge.
package com.zaltador.collect.tools;

import android.content.Context;

public class AcquisitionTools {
    private static final AcquisitionTools INSTANCE = new AcquisitionTools();

    public static AcquisitionTools getInstance() {
        return INSTANCE;
    }

    public void collectEvent(Context context, String em, String ei, String eb, String ext) {
    }

    public void collectNetWorkError(Context context, String api, String code, String url, String msg) {
    }
}

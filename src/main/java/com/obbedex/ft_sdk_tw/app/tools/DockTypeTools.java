package com.obbedex.ft_sdk_tw.app.tools;

/**
 * The kind of dock the channel asked for at init (gf_sdk_type).
 */
public class DockTypeTools {
    private static DockTypeTools instance;
    /**
     * Stays 0 until setSdkType runs.
     */
    private int sdkType;

    public static synchronized DockTypeTools getInstance() {
        if (instance == null) {
            instance = new DockTypeTools();
        }
        return instance;
    }

    public int getSdkType() {
        return sdkType;
    }

    public void setSdkType(int sdkType) {
        this.sdkType = sdkType;
    }
}

package com.obbedex.ft_sdk_tw.presenter.init;

import android.content.Context;

/**
 * The start-up of the SDK: init (after the domain configuration), the update check and the domain
 * configuration alone.
 */
public interface IInitPresenter {
    /**
     * Runs the full start-up. Per the interface doc, it comes after the domain configuration.
     */
    void initSDK(Context context);

    void appCheck(Context context);

    /**
     * Fetches only the domain configuration, without going on to init.
     */
    void appCollocation(Context context);
}

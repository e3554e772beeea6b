package com.gf.sdk.client.browser.compress;

import java.io.File;

/**
 * Told, on the main thread, when a Luban compression starts, what file it gave, or why it failed.
 */
public interface OnCompressListener {
    void onStart();

    /**
     * file is the input itself when it was under the ignoreBy size.
     */
    void onSuccess(File file);

    void onError(Throwable e);
}

package sdk.proxy.component.biscuit;

/**
 * The callback of one image compression.
 */
public interface CompressListener {
    /**
     * Gets the absolute path of the new JPEG, on the main thread.
     */
    void onSuccess(String compressedPath);

    void onError(CompressException e);
}

package sdk.proxy.component.biscuit;

/**
 * The failure of one image compression, passed to CompressListener.onError.
 */
public class CompressException extends RuntimeException {
}

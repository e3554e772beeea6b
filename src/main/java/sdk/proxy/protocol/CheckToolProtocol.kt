package sdk.proxy.protocol

/**
 * Checks on the device and app environment: root, Xposed and debugging.
 */
interface CheckToolProtocol {
    /**
     * Each check returns true when it finds what it looks for.
     */
    fun checkIsRoot(): Boolean

    fun checkIsXposedExist(): Boolean

    fun checkIsDebug(): Boolean
}

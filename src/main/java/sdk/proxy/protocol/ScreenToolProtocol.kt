package sdk.proxy.protocol

/**
 * Screen size and orientation of the device.
 */
interface ScreenToolProtocol {
    /**
     * Real width in pixels, as text.
     */
    fun getWidth(): String

    /**
     * Real height in pixels, as text.
     */
    fun getHeight(): String

    /**
     * Width and height joined by "*", e.g. "1080*2340".
     */
    fun getScreen(): String

    /**
     * True in landscape.
     */
    fun screenOrientation(): Boolean

    /**
     * Property forms of the getters above, for callers that read them as properties; the JVM
     * names differ so they do not clash with the functions.
     */
    val width: String
        /**
         * Implementers need only the functions; each property reads through to its function, so
         * both forms always agree.
         */
        @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("widthProperty") get() = getWidth()

    val height: String
        @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("heightProperty") get() = getHeight()

    val screen: String
        @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("screenProperty") get() = getScreen()
}

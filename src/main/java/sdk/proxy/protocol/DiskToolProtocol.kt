/*
 * Declares three disk space queries returning Int; passing true selects external storage.
 */
package sdk.proxy.protocol

interface DiskToolProtocol {
    fun availableSpace(external: Boolean): Int
    fun totalSpace(external: Boolean): Int
    fun busySpace(external: Boolean): Int
}

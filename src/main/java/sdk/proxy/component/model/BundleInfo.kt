/*
 * Holds a read-only bundle name and module name pair.
 */
package sdk.proxy.component.model

class BundleInfo(val bundleName: String, val moduleName: String)

package com.dratetor.router.protocol.function.react

/**
 * A component that brings a React Native bundle: its bundle and module names, and the ReactPackage
 * whose native modules the bundle calls.
 */
interface ReactBundleProtocol {
    /**
     * Each of these may return null, so callers must handle a component without a bundle.
     */
    fun bundleName(): String?

    fun moduleName(): String?

    fun getReactPackage(): Any?
}

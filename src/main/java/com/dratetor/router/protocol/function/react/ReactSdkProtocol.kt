/*
 * Declares calls that start or finish a React activity and set the bundle and module names.
 */
package com.dratetor.router.protocol.function.react

interface ReactSdkProtocol {
    fun startReactActivity()

    fun finishReactActivity()

    fun setBundleName(bundleName:String)

    fun setModuleName(moduleName:String)
}

package com.dratetor.multibundle.protocol

import com.facebook.react.ReactNativeHost

/**
 * Contract for loading one extra JavaScript bundle into a given React Native host.
 */
interface MultiBundleProtocol {
    // 加载js文件
    fun loadScript(reactNativeHost: ReactNativeHost, jsBundlePath: String)
}

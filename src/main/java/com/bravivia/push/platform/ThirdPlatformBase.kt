/*
 * Contract for each push vendor integration: it requests a token using a JSON parameter string,
 * hands the outcome to a PlatformRegisterResult, and names its platform.
 */
package com.bravivia.push.platform

import com.bravivia.push.result.PlatformRegisterResult

interface ThirdPlatformBase {
    // 厂商对应的标识符
    companion object {
        const val XINGE = "X"
        const val XIAOMI = "M"
        const val HUAWEI = "H"
        const val MEIZU = "Z"
        const val OPPO = "O"
        const val VIVO = "V"
        const val FCM = "F"
    }

    /**
     * 每家推送都可以注册token(如:Fcm,Tpns,Mi,Hms,Oppo,vivo,魅族)
     */
    fun thirdPlatFormRegister(jsonParams: String, listener: PlatformRegisterResult)

    /**
     * 获取推送平台类型
     */
    fun getPlatform(): String

}

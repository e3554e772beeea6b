/*
 * Saves game info text through fileTool() and reads it back, falling back to an empty string.
 */
package com.dratetor.router.component

import com.dratetor.router.utils.Params

class ApcgComponent : ExtendServiceComponent() {
    /**
     * 保存游戏静态信息
     * @param params
     */
    fun saveGameInfo(params: Params) {
        // Nothing is saved when fileTool() is null.
        fileTool()?.saveGameInfo(params.getString("info"))
    }

    /**
     * 获取游戏信息.
     */
    fun gameInfo(): String {
        // Returns "" when fileTool() is null or holds no game info.
        fileTool()?.let {
            it.gameInfo?.let { info ->
                return info
            }
        }
        return ""
    }
}

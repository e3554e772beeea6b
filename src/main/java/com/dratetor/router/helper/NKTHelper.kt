/*
 * Forwards error JSON and push parameters to an IntelligentProtocol looked up in ComponentPool.
 * When the lookup gives null or another type, both calls silently do nothing.
 */
package com.dratetor.router.helper

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.IntelligentProtocol

object NKTHelper {

    /** 错误等级 */
    const val ERR_LEVEL = "err_level"

    /** 错误等级-普通 */
    const val ERR_LEVEL_NOMAL = "普通"

    /** 错误等级-重要 */
    const val ERR_LEVEL_IMPORTANCE = "重要"

    /** 错误等级-紧急 */
    const val ERR_LEVEL_EXIGENCY = "紧急"

    /** 详细介绍 */
    const val ERR_DESC = "err_desc"

    /** 详细信息 */
    const val ERR_INFO = "err_info"

    private var intelligentProtocol: IntelligentProtocol? = null

    /**
     * Runs once, on first use of the object. Reading the const fields does not trigger it, since
     * const values are inlined, and components added to the pool afterwards are never seen.
     */
    init {
        intelligentProtocol =
            ComponentPool.instance.getComponent(IntelligentProtocol::class.java.canonicalName ?: "") as? IntelligentProtocol
    }

    fun setErrorInfo(jsonString: String) {
        intelligentProtocol?.setError(jsonString)
    }

    fun setPushInfo(params: Map<String, Any>) {
        intelligentProtocol?.setPushParams(params)
    }
}

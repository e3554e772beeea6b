/*
 * Lazily created singleton counter that init_plugins_lua increments on each call and resets to 1
 * after reporting success.
 */
package sdk.roundtable

class InitHelper private constructor() {

    companion object {
        val instance: InitHelper by lazy {
            InitHelper()
        }
    }

    /**
     * 无序插件启动 需大于等于插件数量加 1
     */
    var count: Int = 0

    fun increase() {
        count += 1
    }

    fun reset() {
        count = 1
    }

}

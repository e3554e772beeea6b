/*
 * Holds the string key for component parameter broadcasts.
 */
package com.dratetor.router.model

/**
 * 通用广播常量
 */
class Common {
    companion object {
        /**
         * 组件通用参数广播值
         */
        val COMPONENT_PARAMS = "component.params"
    }
}

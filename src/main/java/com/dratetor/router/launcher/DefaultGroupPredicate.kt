/*
 * Matches components whose group is "default", ignoring letter case.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.BaseComponent

internal val defaultGroupPredicate: suspend (component: BaseComponent<*>) -> Boolean = {
    "default".equals(it.group, true)
}

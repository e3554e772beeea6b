/*
 * Lazily creates a single NavigationComponent. Its init function calls initComponent with the
 * label "navigation", then adjustComponent and initEvent; its autowired function calls
 * initAutowired.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.NavigationComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

/**
 * By default, by lazy initializes under a lock, so the component is built once on first read, even
 * across threads.
 */
val navigationComponent by lazy {
	NavigationComponent()
}

@Synchronized
fun initNavigationComponent() {
	initComponent(navigationComponent, 0, "navigation")
	adjustComponent(navigationComponent, "default", "")
	initEvent("", navigationComponent)
}

@Synchronized
fun initAutowiredNavigationComponent() {
	initAutowired("", navigationComponent, "")
}

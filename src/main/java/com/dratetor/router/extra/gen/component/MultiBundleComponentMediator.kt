/*
 * Wraps the multi-bundle component, imported from its own package, in a lazy shared instance. One
 * function registers it with the default adjustment and an empty event string. The other autowires
 * it with empty lists, and both hold this file's lock.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.multibundle.MultiBundleComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initEvent

val multiBundleComponent by lazy { MultiBundleComponent() }

@Synchronized
fun initMultiBundleComponent() {
  initComponent(multiBundleComponent, 0)
  adjustComponent(multiBundleComponent, "default", "")
  initEvent("", multiBundleComponent)
}

/**
 * 自动注入
 */
@Synchronized
fun initAutowiredMultiBundleComponent() {
  initAutowired("", multiBundleComponent, "")
}

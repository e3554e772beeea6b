/*
 * Lazily creates the network component, registers it under two labels and binds two Params-taking
 * events. Autowiring passes empty lists.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.NetworkComponent

val networkComponent by lazy { NetworkComponent() }

@Synchronized
fun initNetworkComponent() {
  initComponent(networkComponent, 0, "network", "android_network")
  adjustComponent(networkComponent, "default", "")
  // checkDomain carries UI in its fifth field, while setLanguage carries DEFAULT, so the two
  // entries differ in that field as well as in their target method.
  initEvent("checkDomain;u3dCheckDomain;com.dratetor.router.utils.Params;0;UI;params;`setLanguage;u3dSetLanguage;com.dratetor.router.utils.Params;0;DEFAULT;params;", networkComponent)
}

/**
 * 自动注入
 */
@Synchronized
fun initAutowiredNetworkComponent() {
  initAutowired("", networkComponent, "")
}

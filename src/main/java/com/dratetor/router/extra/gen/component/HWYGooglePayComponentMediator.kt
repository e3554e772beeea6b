/*
 * Registers one HWYGooglePayComponent with the router, binds two shop-item events to it, and
 * passes blank autowired lists.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.HWYGooglePayComponent

val hWYGooglePayComponent: HWYGooglePayComponent by lazy { HWYGooglePayComponent() }

@Synchronized
fun initHWYGooglePayComponent() {
    initComponent(hWYGooglePayComponent, 0, "android_googlepay")
    adjustComponent(hWYGooglePayComponent, "default", "")
    // The first entry names eventGetItems in its second field and the second names
    // getAllShopItemsParams. Both use the Params type.
    initEvent("extend_event_get_allShopItems;eventGetItems;com.dratetor.router.utils.Params;0;DEFAULT;params;`doGetAllShopItemsParams;getAllShopItemsParams;com.dratetor.router.utils.Params;0;DEFAULT;params;", hWYGooglePayComponent)
}

@Synchronized
fun initAutowiredHWYGooglePayComponent() {
    initAutowired("", hWYGooglePayComponent,"" )
}

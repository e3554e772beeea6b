/*
 * Sets up the lazily built SmartServiceComponent: it gets one extra string in initComponent and
 * two mapped events, and it declares no dependencies. Both functions lock this file's JVM class.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.SmartServiceComponent

/**
 * file:"sdk.proxy.component.SmartServiceComponent"
 * priority:0
 * extData:"android_hwysservice",,"default"
 */
val smartServiceComponent: SmartServiceComponent by lazy { SmartServiceComponent() }

/**
 * The two backtick-separated entries, doStartSmartService and event_open_customer_url, both name
 * startSmartService with a Params argument, so the two keys share one target name.
 */
@Synchronized
fun initSmartServiceComponent() {
    //init component:sdk.proxy.component.SmartServiceComponent
    initComponent(smartServiceComponent, 0, "android_hwysservice")
    //init config data,  name:,host:,category:default,extData:
    adjustComponent(smartServiceComponent, "default", "")
    //init event:doStartSmartService;startSmartService;com.dratetor.router.utils.Params;0;DEFAULT;params;`event_open_customer_url;startSmartService;com.dratetor.router.utils.Params;0;DEFAULT;params;
    initEvent("doStartSmartService;startSmartService;com.dratetor.router.utils.Params;0;DEFAULT;params;`event_open_customer_url;startSmartService;com.dratetor.router.utils.Params;0;DEFAULT;params;", smartServiceComponent)
}

@Synchronized
fun initAutowiredSmartServiceComponent() {
    //init component dependence:sdk.proxy.component.SmartServiceComponent
    // no target autowired!
    initAutowired("", smartServiceComponent, "")
}

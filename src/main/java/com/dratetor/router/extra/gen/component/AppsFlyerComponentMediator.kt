/*
 * Creates one AppsFlyerComponent on first use and registers it under the extra name "appsflyer",
 * together with two events. A separate function runs the autowired step, which lists no fields.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.AppsFlyerComponent

val appsFlyerComponent by lazy { AppsFlyerComponent() }

@Synchronized
fun initAppsFlyerComponent() {
    // Unlike the Apcg and AppTool mediators, this call passes a third argument to initComponent.
    initComponent(appsFlyerComponent, 0, "appsflyer")
    adjustComponent(appsFlyerComponent, "default", "")
    // Two backtick-separated event records, both taking a Params argument named params; the last
    // field of each is empty.
    initEvent("doAppflyerTrackSelfDefine;gameDoAppflyerTrackSelfDefine;com.dratetor.router.utils.Params;0;DEFAULT;params;`extend_event_appsflyer_report;getCocos2DSelfDefine;com.dratetor.router.utils.Params;0;DEFAULT;params;", appsFlyerComponent)
}

@Synchronized
fun initAutowiredAppsFlyerComponent() {
    initAutowired("", appsFlyerComponent, "")
}

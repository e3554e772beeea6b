/*
 * Registers one HWYCollectComponent with the router and binds its collection and reporting events
 * to it. A separate function supplies three protocol dependencies. It is the only mediator here
 * that passes 10000 rather than 0 as the second initComponent argument. Both functions lock on
 * this file's facade class.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.HWYCollectComponent

val hWYCollectComponent: HWYCollectComponent by lazy { HWYCollectComponent() }

@Synchronized
fun initHWYCollectComponent() {
    initComponent(hWYCollectComponent, 10000, "ft_collection")
    adjustComponent(hWYCollectComponent, "default", "")
    // Several entries map different names onto one method. Both before_doInit and
    // before_init_plugins_lua name activateAndStart, and both doGameCollectReportData and
    // event_gameCollect_reportData name gameCollectReportData. The last three entries carry an
    // extra description field after their final semicolon.
    initEvent("before_doInit;activateAndStart;java.lang.String;0;DEFAULT;params;`before_init_plugins_lua;activateAndStart;java.lang.String;0;DEFAULT;params;`reportEventToGam;gameReportEventToGam;com.dratetor.router.utils.Params;0;DEFAULT;params;`collectGameStart;gameCollectGameStart;com.dratetor.router.utils.Params;0;DEFAULT;params;`collectGameBehaviour;gameCollectGameBehaviour;com.dratetor.router.utils.Params;0;DEFAULT;params;`collectGameDownload;gameCollectGameDownload;com.dratetor.router.utils.Params;0;DEFAULT;params;`doNetworkError;gameDoNetworkError;com.dratetor.router.utils.Params;0;DEFAULT;params;`doPageEvent;gameCollectEvent;com.dratetor.router.utils.Params;0;DEFAULT;params;`doScreenShotCollect;screenShotCollect;com.dratetor.router.utils.Params;0;DEFAULT;params;`doLogDataCollect;logDataCollect;com.dratetor.router.utils.Params;0;DEFAULT;params;`gameRegion;gameRegion;java.lang.String;0;DEFAULT;gameRegion;`doGameCollectReportData;gameCollectReportData;com.dratetor.router.utils.Params;0;DEFAULT;params;上报游戏数据|http://wiki.example:8090/pages/viewpage.action?pageId=26326405`event_gameCollect_reportData;gameCollectReportData;com.dratetor.router.utils.Params;0;DEFAULT;params;上报游戏数据|http://wiki.example:8090/pages/viewpage.action?pageId=26326405`SdkParams;getSdkParams;;0;DEFAULT;;获取sdk相关信息|http://wiki.example:8090/pages/viewpage.action?pageId=26326405", hWYCollectComponent)
}

@Synchronized
fun initAutowiredHWYCollectComponent() {
    // The three dependency names and the three class names are listed in the same order.
    initAutowired("gdtProtocol;appsflyerProtocol;hwyProtocol", hWYCollectComponent,"com.dratetor.router.protocol.function.GdtProtocol;com.dratetor.router.protocol.function.AppsflyerProtocol;com.dratetor.router.protocol.function.HwyProtocol" )
}

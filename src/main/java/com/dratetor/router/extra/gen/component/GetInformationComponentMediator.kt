/*
 * Registers one GetInformationComponent with the router, gives it a description string, and binds
 * a long list of event entries, one for each value such as deviceId or versionCode. Its autowired
 * function supplies an eventManage dependency typed as EventManageComponent. Both functions are
 * @Synchronized on this file's facade class and share the lazily built instance.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.component.GetInformationComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val getInformationComponent: GetInformationComponent by lazy { GetInformationComponent() }

@Synchronized
fun initGetInformationComponent() {
    initComponent(getInformationComponent, 0)
    adjustComponent(getInformationComponent, "default", "游戏获取数据，http://wiki.example:8090/pages/viewpage.action?pageId=13846590")
    // Each backtick-separated entry repeats its name in the first two fields and leaves the third
    // and last fields blank, unlike the Params-typed entries in the other mediators. Adding a
    // value means appending one more entry in this same seven-field shape.
    initEvent("channelCode;channelCode;;0;DEFAULT;;`channelVersion;channelVersion;;0;DEFAULT;;`projectId;projectId;;0;DEFAULT;;`adCode;adCode;;0;DEFAULT;;`systemVersion;systemVersion;;0;DEFAULT;;`versionName;versionName;;0;DEFAULT;;`versionCode;versionCode;;0;DEFAULT;;`deviceModel;deviceModel;;0;DEFAULT;;`deviceMac;deviceMac;;0;DEFAULT;;`deviceId;deviceId;;0;DEFAULT;;`buglyId;buglyId;;0;DEFAULT;;`firstReportTime;firstReportTime;;0;DEFAULT;;`isEmulator;isEmulator;;0;DEFAULT;;`sdTotalSize;sdTotalSize;;0;DEFAULT;;`sdAvailableSize;sdAvailableSize;;0;DEFAULT;;`productCode;productCode;;0;DEFAULT;;`deviceLanguage;deviceLanguage;;0;DEFAULT;;`omCode;omCode;;0;DEFAULT;;`carrier;carrier;;0;DEFAULT;;`carrierName;carrierName;;0;DEFAULT;;`gaid;gaid;;0;DEFAULT;;`proxyType;proxyType;;0;DEFAULT;;`isSelfUpdate;isSelfUpdate;;0;DEFAULT;;`isHaveShare;isHaveShare;;0;DEFAULT;;`uid;uid;;0;DEFAULT;;`resolution;resolution;;0;DEFAULT;;`sdkRegion;sdkRegion;;0;DEFAULT;;`loginType;loginType;;0;DEFAULT;;`bugFlyID;bugFlyID;;0;DEFAULT;;`bugFlyUrl;bugFlyUrl;;0;DEFAULT;;`sdkParamsAppId;sdkParamsAppId;;0;DEFAULT;;`sdcardCachePath;sdcardCachePath;;0;DEFAULT;;`areaInfo;areaInfo;;0;DEFAULT;;`obbCount;obbCount;;0;DEFAULT;;", getInformationComponent)
}

@Synchronized
fun initAutowiredGetInformationComponent() {
    initAutowired("eventManage", getInformationComponent,"com.dratetor.router.component.EventManageComponent" )
}

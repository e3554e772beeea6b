/*
 * Sets up one lazily built RnGetInformationComponent: component setup and adjustment use the same
 * 0 and "default" arguments as most sibling mediators. The initEvent call carries a long spec
 * string, and the autowire step names a protocol, so this is the only component mediator shown
 * that passes non-empty values to both calls.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.RnGetInformationComponent

val rnGetInformationComponent: RnGetInformationComponent by lazy {
    RnGetInformationComponent()
}

@Synchronized
fun initRnGetInformationComponent() {
    initComponent(rnGetInformationComponent, 0)
    adjustComponent(rnGetInformationComponent, "default", "")
    // The spec is a backtick-separated list of entries whose fields are separated by semicolons,
    // e.g. channelCode;channelCode;;0;DEFAULT;; gives channelCode, channelCode, an empty field, 0,
    // DEFAULT, then empty fields. Every entry repeats its name in its first two fields and uses
    // the same 0 and DEFAULT values. The last entry has no trailing backtick, so splitting on
    // backticks leaves no empty final entry.
    initEvent("channelCode;channelCode;;0;DEFAULT;;`channelVersion;channelVersion;;0;DEFAULT;;`projectId;projectId;;0;DEFAULT;;`adCode;adCode;;0;DEFAULT;;`systemVersion;systemVersion;;0;DEFAULT;;`versionName;versionName;;0;DEFAULT;;`versionCode;versionCode;;0;DEFAULT;;`deviceModel;deviceModel;;0;DEFAULT;;`deviceMac;deviceMac;;0;DEFAULT;;`deviceId;deviceId;;0;DEFAULT;;`buglyId;buglyId;;0;DEFAULT;;`firstReportTime;firstReportTime;;0;DEFAULT;;`isEmulator;isEmulator;;0;DEFAULT;;`sdTotalSize;sdTotalSize;;0;DEFAULT;;`sdAvailableSize;sdAvailableSize;;0;DEFAULT;;`productCode;productCode;;0;DEFAULT;;`deviceLanguage;deviceLanguage;;0;DEFAULT;;`omCode;omCode;;0;DEFAULT;;`carrier;carrier;;0;DEFAULT;;`carrierName;carrierName;;0;DEFAULT;;`gaid;gaid;;0;DEFAULT;;`proxyType;proxyType;;0;DEFAULT;;`isSelfUpdate;isSelfUpdate;;0;DEFAULT;;`isHaveShare;isHaveShare;;0;DEFAULT;;`uid;uid;;0;DEFAULT;;`resolution;resolution;;0;DEFAULT;;`sdkRegion;sdkRegion;;0;DEFAULT;;`loginType;loginType;;0;DEFAULT;;`bugFlyID;bugFlyID;;0;DEFAULT;;`bugFlyUrl;bugFlyUrl;;0;DEFAULT;;`sdkParamsAppId;sdkParamsAppId;;0;DEFAULT;;`sdcardCachePath;sdcardCachePath;;0;DEFAULT;;`areaInfo;areaInfo;;0;DEFAULT;;", rnGetInformationComponent)
}

@Synchronized
fun initAutowiredRnGetInformationComponent() {
    // Names channelToolProtocol and its type, sdk.proxy.protocol.ChannelToolProtocol, for this
    // component instance, where the other component mediators pass empty strings.
    initAutowired("channelToolProtocol", rnGetInformationComponent, "sdk.proxy.protocol.ChannelToolProtocol")
}

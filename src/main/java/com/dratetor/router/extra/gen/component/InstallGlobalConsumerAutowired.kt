/*
 * Requests autowiring for the class named in the second argument. It passes four
 * semicolon-separated names, and each name pairs by position with one of the four types in the
 * third list.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired

/**
 * 自动注入
 */
@Synchronized
fun initAutowiredInstallGlobalConsumer() {
  initAutowired("xmlToJson;channelTool;stringTool;obbProtocol", "com.dratetor.router.consumer.InstallGlobalConsumer", "sdk.proxy.component.XmlToJsonComponent;sdk.proxy.component.ChannelToolComponent;sdk.proxy.component.StringToolComponent;com.dratetor.router.protocol.function.ObbProtocol")
}

/*
 * Hands initAutowired the ZhifuObservable class name, three field names and three protocol names,
 * each list semicolon-separated and given in matching order.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired

@Synchronized
fun initAutowiredZhifuObservable() {
    initAutowired("stringTool;appTool;collectionProtocol", "com.GF.framework.observable.ZhifuObservable", "sdk.proxy.protocol.StringToolProtocol;sdk.proxy.protocol.AppToolProtocol;com.dratetor.router.protocol.function.CollectionProtocol")
}

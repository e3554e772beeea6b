/*
 * Prepares the one lazily built ScreenShotObserverComponent. One function runs initComponent,
 * adjustComponent and initEvent on it in order, and the other passes it its protocol dependencies.
 * Both are @Synchronized top-level functions, so they lock this file's JVM class and never
 * overlap.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.ScreenShotObserverComponent

/**
 * file:"sdk.proxy.component.ScreenShotObserverComponent"
 * priority:0
 * extData:"",,"default"
 */
val screenShotObserverComponent: ScreenShotObserverComponent by lazy { ScreenShotObserverComponent() }

/**
 * The event string holds one entry, doSystemScreenShot, which takes a Params argument.
 */
@Synchronized
fun initScreenShotObserverComponent() {
    //init component:sdk.proxy.component.ScreenShotObserverComponent
    initComponent(screenShotObserverComponent, 0)
    //init config data,  name:,host:,category:default,extData:
    adjustComponent(screenShotObserverComponent, "default", "")
    //init event:doSystemScreenShot;doSystemScreenShot;com.dratetor.router.utils.Params;0;DEFAULT;params;
    initEvent("doSystemScreenShot;doSystemScreenShot;com.dratetor.router.utils.Params;0;DEFAULT;params;", screenShotObserverComponent)
}

/**
 * Keys and protocol types line up by position: projectToolProtocol pairs with ProjectToolProtocol,
 * the type that RnYcModule is wired for.
 */
@Synchronized
fun initAutowiredScreenShotObserverComponent() {
    //init component dependence:sdk.proxy.component.ScreenShotObserverComponent
    initAutowired("gameProxyToolProtocol;projectToolProtocol", screenShotObserverComponent, "sdk.proxy.protocol.GameProxyToolProtocol;sdk.proxy.protocol.ProjectToolProtocol")
}

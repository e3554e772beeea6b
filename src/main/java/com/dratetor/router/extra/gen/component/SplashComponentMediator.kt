package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.SplashComponent

/**
 * Keeps one SplashComponent. initSplashComponent passes it to the component, adjust and event
 * calls in turn, and initAutowiredSplashComponent hands the same instance to initAutowired. Of the
 * first four files, this is the only one with a non-empty event string.
 */
val splashComponent by lazy { SplashComponent() }

@Synchronized
fun initSplashComponent() {
    initComponent(splashComponent,0)

    adjustComponent(splashComponent,"default","")

    // The string holds four backtick-separated entries, each with seven semicolon-separated
    // fields. All four have 0 and UI in fields four and five and leave fields three, six and seven
    // empty.
    initEvent("event_start_splash;cocos2dShowSplash;;0;UI;;`event_close_splash;cocos2dCloseSplash;;0;UI;;`doSplash;u3dShowSplash;;0;UI;;`doCloseSplash;u3dCloseSplash;;0;UI;;",splashComponent)
}

@Synchronized

fun initAutowiredSplashComponent() {
    initAutowired("",splashComponent,"")
}

/*
 * Registers a lazily built RnComponent with the router under "default", passing 15000 and a table
 * of eight event entries. A second function names three protocol fields for initAutowired to fill
 * on the same instance.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.RnComponent

val rnComponent : RnComponent by lazy { RnComponent() }

@Synchronized fun initRnComponent() {
    initComponent(rnComponent, 15000)
    adjustComponent(rnComponent, "default", "")
    // Each backtick-separated entry holds semicolon fields: event name, method, parameter type, 0,
    // a mode, then parameter name. Only replaceBundles uses UI instead of DEFAULT and carries a
    // trailing text note. releaseOldReactRootView takes no parameter, so its type and name fields
    // are empty.
    initEvent("controllEvent;controllEvent;java.lang.String;0;DEFAULT;json;`controllSetValue;controllSetValue;com.dratetor.router.utils.Params;0;DEFAULT;params;`controllGetValueBykey;controllGetValueBykey;java.lang.String;0;DEFAULT;key;`useRGX;useRGX;java.lang.String;0;DEFAULT;value;`useDeveloperSupport;useDeveloperSupport;java.lang.String;0;DEFAULT;value;`setDevelopMainModule;setDevelopMainModule;java.lang.String;0;DEFAULT;value;`replaceBundles;replaceBundles;java.lang.String;0;UI;resendEvents;重新加载所有的bundle`releaseOldReactRootView;releaseOldReactRootView;;0;DEFAULT;;"
        , rnComponent)
}

@Synchronized fun initAutowiredRnComponent() {
    // Pairs by position: obbProtocol gets ObbProtocol, multiBundleProtocol gets
    // MultiBundleProtocol, and codePushProtocol gets ReactCodePushProtocol.
    initAutowired("obbProtocol;multiBundleProtocol;codePushProtocol"
            , rnComponent, "com.dratetor.router.protocol.function.ObbProtocol;com.dratetor.multibundle.protocol.MultiBundleProtocol;com.dratetor.router.protocol.function.react.ReactCodePushProtocol")
}

/*
 * Asks initAutowired to fill four ReactFoundationActivity fields, named by class string rather
 * than instance, with protocol and component types.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired

@Synchronized fun initAutowiredReactFoundationActivity() {
    // Position pairs names to types, e.g. the third name, foundationComponent, gets
    // FoundationComponent.
    initAutowired("multiBundleProtocol;codePushProtocol;foundationComponent;reactHelperProtocol"
            , "sdk.proxy.component.activity.ReactFoundationActivity", "com.dratetor.multibundle.protocol.MultiBundleProtocol;com.dratetor.router.protocol.function.react.ReactCodePushProtocol;sdk.proxy.component.FoundationComponent;com.dratetor.router.protocol.function.react.ReactHelperProtocol")
}

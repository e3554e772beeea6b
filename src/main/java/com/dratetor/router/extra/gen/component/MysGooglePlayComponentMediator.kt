/*
 * Lazily creates one Google Play component and registers it under two labels. It then binds eight
 * event entries to its methods. Autowiring injects the ObbProtocol type under the name
 * obbProtocol.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.MysGooglePlayComponent

val mysGooglePlayComponent by lazy { MysGooglePlayComponent() }

@Synchronized
fun initMysGooglePlayComponent() {
  initComponent(mysGooglePlayComponent, 0, "mys_googleplay", "mys_android")
  adjustComponent(mysGooglePlayComponent, "default", "")
  // setLanguage and event_setLanguage both bind to the same setLanguage method with a Params
  // argument. UseInner is the only entry whose parameter type is java.lang.String, named useInner.
  // doShowUserHome and doFaceBookLogin bind methods that take no parameter.
  initEvent("extend_event_invite;eventInvite;com.dratetor.router.utils.Params;0;DEFAULT;params;`extend_event_fblogin;eventfblogin;com.dratetor.router.utils.Params;0;DEFAULT;params;`extend_event_show_accountManage;u2dshowUserHome;com.dratetor.router.utils.Params;0;DEFAULT;params;`doShowUserHome;u3dShowUserHome;;0;DEFAULT;;`doFaceBookLogin;gameFBLogin;;0;DEFAULT;;`setLanguage;setLanguage;com.dratetor.router.utils.Params;0;DEFAULT;params;`event_setLanguage;setLanguage;com.dratetor.router.utils.Params;0;DEFAULT;params;`UseInner;setUseInner;java.lang.String;0;DEFAULT;useInner;", mysGooglePlayComponent)
}

/**
 * 自动注入
 */
@Synchronized
fun initAutowiredMysGooglePlayComponent() {
  // The name obbProtocol pairs by position with the single type in the third argument.
  initAutowired("obbProtocol", mysGooglePlayComponent, "com.dratetor.router.protocol.function.ObbProtocol")
}

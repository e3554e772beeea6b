/*
 * Keeps one lazily built UniversalComponent. initUniversalComponent passes it to initComponent,
 * then to adjustComponent with a Chinese label meaning general handling, then to initEvent with
 * eight entries. initAutowiredUniversalComponent is the first autowired function here to name a
 * field and a protocol class.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.component.UniversalComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val universalComponent by lazy { UniversalComponent() }

@Synchronized
fun initUniversalComponent() {
    initComponent(universalComponent,0)

    adjustComponent(universalComponent,"default","通用处理")

    // There are eight backtick-separated entries of seven semicolon-separated fields. Field three
    // is empty or a class name (Params or String), paired with a field-six name. Field seven is a
    // Chinese description. setLanguage and event_setLanguage both map to setLanguage with Params.
    initEvent("doCheckRequisitePermissions;checkRequisitePermissions;;0;DEFAULT;;检查必要权限，http://203.0.113.10:8090/pages/viewpage.action?pageId=20221793`doCheckPermissions;doCheckPermissions;com.dratetor.router.utils.Params;0;DEFAULT;params;检查权限，http://203.0.113.10:8090/pages/viewpage.action?pageId=20221793`HasRequisiteSelfPermissions;gameHasRequisiteSelfPermissions;;0;DEFAULT;;当前必要权限是否都已获取，http://203.0.113.10:8090/pages/viewpage.action?pageId=20221793`HasSelfPermissions;gameHasSelfPermissions;java.lang.String;0;DEFAULT;permissions;检查当前是否有权限，http://203.0.113.10:8090/pages/viewpage.action?pageId=20221793`setLanguage;setLanguage;com.dratetor.router.utils.Params;0;DEFAULT;params;设置语言`event_setLanguage;setLanguage;com.dratetor.router.utils.Params;0;DEFAULT;params;设置语言`gameArea;gameArea;java.lang.String;0;DEFAULT;value;设置地区`doOpenAppInStore;openAppStore;java.lang.String;0;DEFAULT;packageName;跳转至应用商店",universalComponent)
}

@Synchronized

fun initAutowiredUniversalComponent() {
    // The first argument is a field name and the third is the fully qualified name of a protocol
    // type. Earlier files pass empty strings for both.
    initAutowired("collectionProtocol",universalComponent,"com.dratetor.router.protocol.function.CollectionProtocol")
}

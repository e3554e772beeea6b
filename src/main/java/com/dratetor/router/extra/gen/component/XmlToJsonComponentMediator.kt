/*
 * Lazily builds one shared XmlToJsonComponent and passes that same instance to the router's setup
 * calls: component and event setup in one synchronized function, autowired setup in another.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.XmlToJsonComponent

val xmlToJsonComponent by lazy { XmlToJsonComponent() }

@Synchronized
fun initXmlToJsonComponent() {
    initComponent(xmlToJsonComponent, 0)
    adjustComponent(xmlToJsonComponent, "default", "")
    initEvent("", xmlToJsonComponent)
}

@Synchronized
fun initAutowiredXmlToJsonComponent() {
    initAutowired("", xmlToJsonComponent, "")
}

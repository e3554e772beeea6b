/*
 * Lazily creates the OBB downloader component and registers it with only the zero argument. It
 * then binds seven event entries, several of which share a target method. Autowiring passes empty
 * lists.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.ObbDownloaderComponent

val obbDownloaderComponent by lazy { ObbDownloaderComponent() }

@Synchronized
fun initObbDownloaderComponent() {
  initComponent(obbDownloaderComponent, 0)
  adjustComponent(obbDownloaderComponent, "default", "")
  // event_check_obb and doCheckObb both reach checkObb, and obbCount and event_set_obb_count both
  // reach obbCount with a String named count. The path, patch path and crcValue entries take no
  // parameter.
  initEvent("event_check_obb;checkObb;;0;DEFAULT;;`doCheckObb;checkObb;;0;DEFAULT;;`ObbPath;ObbPath;;0;DEFAULT;;`ObbPatchPath;ObbPatchPath;;0;DEFAULT;;`crcValue;crcValue;;0;DEFAULT;;`obbCount;obbCount;java.lang.String;0;DEFAULT;count;`event_set_obb_count;obbCount;java.lang.String;0;DEFAULT;count;", obbDownloaderComponent)
}

/**
 * 自动注入
 */
@Synchronized
fun initAutowiredObbDownloaderComponent() {
  initAutowired("", obbDownloaderComponent, "")
}

/*
 * Lazily builds one TSRNPermissionComponent and passes it to initComponent and adjustComponent,
 * then gives initEvent the only non-empty descriptor among these mediators; initAutowired is a
 * separate call.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.permission.TSRNPermissionComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val tSRNPermissionComponent : TSRNPermissionComponent by lazy { TSRNPermissionComponent() }

@Synchronized
fun initTSRNPermissionComponent() {
    initComponent(tSRNPermissionComponent, 0)
    adjustComponent(tSRNPermissionComponent,"default", "")
    // The string holds six records separated by backticks, each made of fields separated by
    // semicolons. Each do-prefixed name and its event_ alias point to the same method, and the
    // doOpenPermissionSetting records leave the type and parameter fields empty.
    initEvent("doRequestPermissions;doRequestPermissions;com.dratetor.router.utils.Params;0;DEFAULT;params;`event_request_permission;doRequestPermissions;com.dratetor.router.utils.Params;0;DEFAULT;params;`doHasSelfPermissions;doHasSelfPermissions;com.dratetor.router.utils.Params;0;DEFAULT;params;`event_has_self_permission;doHasSelfPermissions;com.dratetor.router.utils.Params;0;DEFAULT;params;`doOpenPermissionSetting;doOpenPermissionSetting;;0;DEFAULT;;`event_open_permission_setting;doOpenPermissionSetting;;0;DEFAULT;;", tSRNPermissionComponent)
}

@Synchronized
fun initAutowiredTSRNPermissionComponent() {
    initAutowired("", tSRNPermissionComponent,"")
}

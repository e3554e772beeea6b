/*
 * Registers one shared PermissionComponent with the router: the lazily built instance goes to
 * initComponent and adjustComponent, then to initEvent with a packed table of event entries. A
 * second function passes the same instance to initAutowired with empty name and type lists.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.PermissionComponent

/**
 * Built on first read; every later read returns the same instance.
 */
val permissionComponent : PermissionComponent by lazy { PermissionComponent() }

@Synchronized fun initPermissionComponent() {
    initComponent(permissionComponent, 100000)
    adjustComponent(permissionComponent, "default", "")
    // Entries are split by backticks and fields by semicolons. Each of the three methods appears
    // twice, under its own name and under an event_ alias. doOpenPermissionSetting has empty type
    // and parameter fields.
    initEvent("doRequestPermissions;doRequestPermissions;com.dratetor.router.utils.Params;0;DEFAULT;params;`event_request_permission;doRequestPermissions;com.dratetor.router.utils.Params;0;DEFAULT;params;`doHasSelfPermissions;doHasSelfPermissions;com.dratetor.router.utils.Params;0;DEFAULT;params;`event_has_self_permission;doHasSelfPermissions;com.dratetor.router.utils.Params;0;DEFAULT;params;`doOpenPermissionSetting;doOpenPermissionSetting;;0;DEFAULT;;`event_open_permission_setting;doOpenPermissionSetting;;0;DEFAULT;;"
        , permissionComponent)
}

@Synchronized fun initAutowiredPermissionComponent() {
    initAutowired(""
            , permissionComponent, "")
}

/*
 * Creates one ApcgComponent on first use and registers it through the process helpers.
 * Registration passes index 0, the "default" adjustment and a packed list of events; a separate
 * function wires autowired fields, of which none are listed.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.component.ApcgComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val apcgComponent by lazy { ApcgComponent() }

@Synchronized
fun initApcgComponent() {
    initComponent(apcgComponent, 0)
    adjustComponent(apcgComponent, "default", "熹妃Q传特殊处理")
    // Two event records joined by a backtick, each with seven semicolon-separated fields; only the
    // first names the Params type and a params argument.
    initEvent("saveGameInfo;saveGameInfo;com.dratetor.router.utils.Params;0;DEFAULT;params;保存游戏信息`gameInfo;gameInfo;;0;DEFAULT;;获取游戏信息", apcgComponent)
}

@Synchronized
fun initAutowiredApcgComponent() {
    initAutowired("", apcgComponent, "")
}

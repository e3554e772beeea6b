/*
 * Registers one lazily built DataStationComponent under "default" and binds eight event keys to
 * four of its methods; autowiring is a separate call with empty lists.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.DataStationComponent

val dataStationComponent: DataStationComponent by lazy {
    DataStationComponent()
}

@Synchronized
fun initDataStationComponent() {
    // component
    initComponent(dataStationComponent, 0)
    // adjust
    adjustComponent(dataStationComponent, "default", "")
    // events
    initEvent("doStartDataStationAuth;startDataStationAuth;com.dratetor.router.utils.Params;0;DEFAULT;params;`event_start_data_station_auth;startDataStationAuth;com.dratetor.router.utils.Params;0;DEFAULT;params;`doStopDataStationAuth;stopDataStationAuth;;0;DEFAULT;;`event_stop_data_station_auth;stopDataStationAuth;;0;DEFAULT;;`doOpenDataStation;openHwyBrowser;com.dratetor.router.utils.Params;0;DEFAULT;params;`event_open_hwy_browser;openHwyBrowser;com.dratetor.router.utils.Params;0;DEFAULT;params;`setLanguage;setLanguage;com.dratetor.router.utils.Params;0;DEFAULT;params;`event_setLanguage;setLanguage;com.dratetor.router.utils.Params;0;DEFAULT;params;", dataStationComponent)
}

@Synchronized
fun initAutowiredDataStationComponent() {
    initAutowired("", dataStationComponent, "")
}

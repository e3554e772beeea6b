package sdk.proxy.rn.share

import sdk.proxy.rn.RnTestHost

/** What JS heard on the event [name] (RCTDeviceEventEmitter.emit), in order. */
fun emitted(name: String): List<Any?> = RnTestHost.catalyst.jsCalls
    .filter { it.module == "RCTDeviceEventEmitter" && it.arguments.getString(0) == name }
    .map { it.arguments.toArrayList()[1] }

/*
 * Registers autowiring for FoundationModule, named by string: collectionProtocol pairs with
 * CollectionProtocol and reactHelperProtocol with ReactHelperProtocol, by position in the two
 * semicolon-separated lists.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired

/**
 * initAutowired FoundationModule
 */
@Synchronized
internal fun initAutowiredFoundationModule() {
    initAutowired("collectionProtocol;reactHelperProtocol", "sdk.proxy.component.react.module.FoundationModule","com.dratetor.router.protocol.function.CollectionProtocol;com.dratetor.router.protocol.function.react.ReactHelperProtocol")
}

/*
 * Asks initAutowired to fill two ProjectInfoModule fields, given by class name instead of an
 * instance, with protocols listed in matching order.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired

@Synchronized fun initAutowiredProjectInfoModule() {
    initAutowired("stringToolProtocol;collectionProtocol"
            , "sdk.proxy.component.react.module.ProjectInfoModule", "sdk.proxy.protocol.StringToolProtocol;com.dratetor.router.protocol.function.CollectionProtocol")
}

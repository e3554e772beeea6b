/*
 * Registers autowiring for FaceBookUtil, named by string: its reactHelperProtocol field, typed as
 * ReactHelperProtocol.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired

/**
 * initAutowired FaceBookUtil
 */
@Synchronized
internal fun initAutowiredFaceBookUtil() {
    initAutowired("reactHelperProtocol", "com.dratetor.react.util.FaceBookUtil","com.dratetor.router.protocol.function.react.ReactHelperProtocol")
}

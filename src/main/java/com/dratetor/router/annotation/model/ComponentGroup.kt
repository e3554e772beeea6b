package com.dratetor.router.annotation.model

/**
 * 组件分组.
 * @userGuide
 */
const val DEFAULT = "default"

/**
 * 对应moudleId: sdk
 */
const val SDK = "sdk"

/**
 * 对应moudleId: share
 */
const val SHARE = "share"

/**
 * 对应moudleId: react_native
 */
const val REACTNATIVE = "react_native"

/**
 * 对应moudleId: adcode
 */
const val ADCODE = "adcode"

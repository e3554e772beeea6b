package com.garlatra.brivadex.ycsdkstep

/**
 * Kind of permission guide the game asks for in BRIVADEX.doCheckYcPermission.
 */
enum class YCPermissionGuideEnum

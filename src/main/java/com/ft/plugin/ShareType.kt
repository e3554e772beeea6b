/*
 * Enumerates two share kinds, IMAGE and LINK.
 */
package com.ft.plugin

enum class ShareType {
    IMAGE,
    LINK
}

package com.dratetor.router.model

/**
 * Real-name certification result that the channel reports through EventManage.certAuth.
 */
enum class AuthStatus {
    ADULT, YOUNG, NONAGE, UNKNOWN
}

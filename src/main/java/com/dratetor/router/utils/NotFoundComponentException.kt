package com.dratetor.router.utils

/**
 * 找不到对应组件时抛出的错误
 */
class NotFoundComponentException @JvmOverloads constructor(title: String = "unknown") : Exception("not found such component : $title")

package com.dratetor.router.listener

/**
 * 描述 JS回调监听
 */
interface GlobalListener {

    //U3D回调
    abstract fun u3dEventCallback(callbackInfo: String)

    //Cocos2d-x回调
    abstract fun cocos2dEventCallback(callbackInfo: String)
}

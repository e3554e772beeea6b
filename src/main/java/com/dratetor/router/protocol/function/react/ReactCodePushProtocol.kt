package com.dratetor.router.protocol.function.react

interface ReactCodePushProtocol {
    /**
     * The project is named by a string id.
     */
    fun update(projectId: String)
    fun getJsBundleFile(fileName:String):String

    /**
     * The version of the patch in use; "" where the component doesn't tell one.
     */
    fun getPatchVersionCode(): String = ""
}

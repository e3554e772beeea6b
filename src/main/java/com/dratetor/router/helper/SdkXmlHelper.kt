/*
 * Loads the native library once, then lazily builds one shared instance whose constructor runs
 * native init before any native getString lookup by key.
 */
package com.dratetor.router.helper

class SdkXmlHelper private constructor() {

    init {
        init()
    }

    external fun init()

    external fun getString(key:String):String

    companion object{

        init {
            try {
                System.loadLibrary("sdk-conf")
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

        val instance:SdkXmlHelper by lazy { SdkXmlHelper()}


    }
}

/*
 * A static logging facade that forwards messages to an optional Logger only when enableLog is
 * true. By default logging is off and no logger is set, so calls do nothing.
 */
package com.dratetor.router.internal

/**
 * @memo 日志工具类
 **/
class Debugger {

    companion object{

        var enableLog:Boolean = false

        var logger:Logger? = null

        /**
         * This tag is used when the caller passes none.
         */
        const val LOG_TAG = "HWY_LOGGER"

        fun debug(msg:String,tag:String = LOG_TAG){
            if (enableLog)
                logger?.debug(tag,msg)
        }

        fun info(msg:String,tag:String = LOG_TAG){
            if (enableLog)
                logger?.info(tag,msg)
        }

        fun warn(msg: String,tag:String = LOG_TAG){
            if (enableLog)
                logger?.warn(tag,msg)
        }

        fun error(msg:String,tag:String = LOG_TAG){
            if (enableLog)
                logger?.error(tag,msg)
        }

        fun exception(throwable: Throwable){
            if (enableLog)
                logger?.exception(throwable)
        }

    }

}

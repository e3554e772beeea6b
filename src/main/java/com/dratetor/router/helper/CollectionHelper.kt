/*
 * Static facade that forwards collection calls to whatever CollectionProtocol component
 * ComponentPool holds, looking it up again on every call rather than keeping a reference. When no
 * such component is registered, or the pooled object is not a CollectionProtocol, the void calls
 * do nothing and gaid and getImei return an empty string.
 */
package com.dratetor.router.helper

import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.CollectionProtocol

internal class CollectionHelper {
    companion object {
        @JvmStatic
        fun doGAIDTask() {
            collectionProtocol()?.doGAIDTask()
        }

        @JvmStatic
        fun collectGameStart(info: CollectInfo) {
            collectionProtocol()?.collectGameStart(info)
        }

        @JvmStatic
        fun networkError(info: CollectInfo){
            collectionProtocol()?.networkError(info)
        }

        @JvmStatic
        fun collectActive() {
            collectionProtocol()?.activate()
        }

        @JvmStatic
        fun collecStart(){
            collectionProtocol()?.start()
        }

        @JvmStatic
        fun collectEvent(info: CollectInfo) {
            collectionProtocol()?.collectEvent(info)
        }

        @JvmStatic
        fun setLocalEnv(location: String){
            collectionProtocol()?.setLocalEnv(location)
        }

        @JvmStatic
        fun gaid() : String {
            // The empty string stands in both when no component is found and when the component
            // itself returns null.
            return collectionProtocol()?.gaid() ?: ""
        }

        @JvmStatic
        fun getImei() : String {
            return collectionProtocol()?.getImei() ?: ""
        }


        @JvmStatic
        fun sdkLoginFinish(info: ChannelInfo) {
            collectionProtocol()?.sdkLoginFinish(info)
        }

        /**
         * Keyed by the protocol's canonical name; the safe cast turns a missing or mismatched
         * component into null, which every caller above absorbs with a ?. call.
         */
        private fun collectionProtocol(): CollectionProtocol? {
            return ComponentPool.instance.getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol
        }
    }
}

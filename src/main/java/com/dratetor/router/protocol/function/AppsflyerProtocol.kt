/*
 * Declares event-tracking calls, all returning nothing except getUnigueId, which returns a String.
 */
package com.dratetor.router.protocol.function

interface AppsflyerProtocol {
    /**
     * contentType, contentId and currency are typed Any, so the compiler checks only money, which
     * must be a String.
     */
    fun trackPurchaseEvent(
        money:String,
        contentType:Any,
        contentId:Any,
        currency:Any
    )

    fun trackLoginEvent()

    fun trackCompleteRegistration()


    fun trackSelfDefine(customEventName:String)

    fun trackLevelEvent(value:String)
    fun trackUpdate(storeUrl:String)
    fun getUnigueId():String
    fun trackUpdateServerUninstallToken(token:String)
    fun uninstallListener(packageName:String)

}

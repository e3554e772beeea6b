/*
 * Declares event calls prefixed with doParty, all returning nothing. A purchase arrives as three
 * Strings, so the compiler checks neither its price nor its currency code.
 */
package com.dratetor.router.protocol.function

interface PartyProtocol {
    fun doPartyRegister(registerMethod: String)

    fun doPartyLevel(levelName: String)

    fun doPartyLogin(loginMethod: String)

    fun doPartyBuy(
        productId: String,
        productPrice: String,
        currencyCode: String
    )

    fun doPartyCustomEvent(customEvent: String, content: String)

    fun doPartyCustomParam(customParam: String, content: String)

    fun doPartyDisableAdOptimize()

    fun doPartySetGooglePlayAdId(partyId: String, enableTencentReport: Boolean)
}

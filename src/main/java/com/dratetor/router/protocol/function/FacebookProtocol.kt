/*
 * Declares Facebook event logging; fbColRecharge is overloaded to take the currency either as a
 * String sign or as a java.util.Currency.
 */
package com.dratetor.router.protocol.function

import java.util.Currency

interface FacebookProtocol {
    fun fbColLevel(levelName: String)

    fun fbColRecharge(price: String, currencySign: String)

    fun fbColAccountRegister(SignInMethod: String)

    fun fbColRecharge(price: String, currency: Currency)

}

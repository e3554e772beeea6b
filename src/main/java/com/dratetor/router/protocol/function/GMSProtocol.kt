/*
 * Declares two calls, one taking a PurchaseInfo and one an AccountInfo, both returning nothing.
 */
package com.dratetor.router.protocol.function

import com.dratetor.router.model.AccountInfo
import com.dratetor.router.model.PurchaseInfo

interface GMSProtocol{
    fun doGmsTransaction(purchaseInfo: PurchaseInfo)
    fun doGmsRegister(accountInfo: AccountInfo)
}

/*
 * Turns an order-creation response into a ZhifuInfo and passes it on: onNext logs the response,
 * reports its text to Proxyer's event handler under "createorder.do", parses the nested "obj"
 * string and fills ZhifuInfo from that object and from top-level response fields. It then records
 * the order number with CollectionUtil and calls onComplete, which hands the same ZhifuInfo first
 * to Proxyer.zhifu and then to HwyHelper.hwyPay. The zhifuInfo field is the state shared between
 * the two steps, so onComplete must follow a successful fill. Any exception, one from onComplete
 * included, ends in onError, which only logs.
 */
package com.GF.framework.observer

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dratetor.event.function.observer.Observer
import com.dratetor.router.core.CollectionUtil
import com.dratetor.router.helper.HwyHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.pool.ProxyPool

class ZhifuObserver : Observer<JSONObject> {

    private lateinit var zhifuInfo: ZhifuInfo
    /**
     * Channels listed here always take the product name the game supplied, whatever the extraSign.
     */
    private val companyChannels = arrayOf("hwy", "hwy_androidc", "ftty")


    override fun onNext(responseJson: JSONObject?) {
        Debugger.info("ZhifuObserver onNext: $responseJson")
        Proxyer.getInstance().eventHandler("createorder.do", responseJson.toString())

        val objStr = responseJson?.getString("obj")
        try {
            val obj = JSON.parseObject(objStr)
            val num = obj.getString("num") ?: ""
            val ext = obj.getString("ext") ?: ""
            val orderno = obj.getString("orderNo") ?: ""
            val payurl = obj.getString("payUrl") ?: ""
            val shopid = obj.getString("shopId") ?: ""
            //非公司渠道且后缀为_cn_cn时取订单返回的shopName，否则取游戏传入的商品名
            val channelId = ProxyPool.getInstance().projectInfo.channel
            val extrasign = ProxyPool.getInstance().projectInfo.extraSign

            val shopName: String
            // For example, channel "abc" with extraSign "_cn_cn" takes obj's shopName; "ftty" with
            // "_cn_cn", or any channel with another extraSign, takes the response's top-level
            // gameProductName.
            shopName = if (!companyChannels.contains(channelId) && "_cn_cn" == extrasign) {
                obj?.getString("shopName") ?: ""
            } else {
                responseJson?.getString("gameProductName") ?: ""
            }
            //处理交易货币与游戏币
            val cash = obj.getString("cash") ?: ""
            val currency = obj.getString("currency") ?: ""
            val virAmount = obj.getString("virAmount") ?: ""
            zhifuInfo = ZhifuInfo().apply {
                gameCallbackUrl = payurl
                gameCash = cash
                this.currency = currency
                gameYuanbao = virAmount
                gameProductId = shopid
                gameProductName = shopName
                gameOrderNo = orderno
                this.ext = ext
                gameCount = num
                // Callback, image, server and role fields are read from the top-level response,
                // not from obj.
                gameCallbackInfo = responseJson?.getString("gameCallbackInfo") ?: ""
                gameShopImageName = responseJson?.getString("gameShopImageName") ?: ""
                serverId = responseJson?.getString("serverId") ?: ""
                serverName = responseJson?.getString("serverName") ?: ""
                roleId = responseJson?.getString("roleId") ?: ""
                roleName = responseJson?.getString("roleName") ?: ""
                roleLevel = responseJson?.getString("roleLevel") ?: ""
            }
            // Reached only once every field is set, so a parse failure records no order and skips
            // onComplete.
            CollectionUtil.collectZhifuBehavior(orderno)
            onComplete()
        } catch (e: Exception) {
            Debugger.info(e.message.toString())
            onError(Throwable("response error"))
        }
    }

    override fun onError(e: Throwable?) {
        Debugger.info("recharge onError: $e")
    }

    override fun onComplete() {
        Proxyer.getInstance().zhifu(zhifuInfo)
        HwyHelper.hwyPay(zhifuInfo)
    }
}

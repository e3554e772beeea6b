/*
 * Maps Unity event names to handlers. U3DCall looks up a constant by eventName and calls exec with
 * the eventData string. Most handlers parse that string with fastjson and call Proxyer for init,
 * login, logout, role events or exit. Payment instead fills a ZhifuInfo and passes it through a
 * ZhifuObservable subscribed by a ZhifuObserver. Constant names must equal the event names sent.
 */
package com.GF.framework

import com.alibaba.fastjson.JSON
import com.GF.framework.observable.ZhifuObservable
import com.GF.framework.observer.ZhifuObserver
import com.dratetor.event.Observable
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params

/**
 * 描述 : U3D的接口
 */
enum class U3DFunction {
    doInit {
        override fun exec(json: String) {
            val jsonObject = JSON.parseObject(json)
            // 是否预登录
            var isPreStatus :String = jsonObject.getString("is_preStatus")?: ""
            Debugger.info("current preStatus: ${"1" == isPreStatus}")
            // The pre-login status is stored on every doInit, even when Proxyer is already
            // initialised.
            ProxyPool.getInstance().setPreStatus(isPreStatus)
            // A repeated doInit does not initialise again; it reports success to the listener with
            // empty Params, or does nothing if there is no listener.
            if(!Proxyer.getInstance().isInit){
                Proxyer.getInstance().init(jsonObject)
            }else{
                YCBasic.getInstance().listener?.initSuccess(Params())
            }
        }
    },
    doLogin {
        override fun exec(json: String) {
            // Login is skipped only when isFastClick is true; a null projectTool() lets it
            // proceed.
            if (ToolHelper.projectTool()?.isFastClick != true) {
                // The json argument is ignored here.
                Proxyer.getInstance().login(null)
            }
        }
    },
    doPay {
        override fun exec(json: String) {
            try {
                // The same fast-click guard as doLogin applies here.
                if (ToolHelper.projectTool()?.isFastClick != true) {
                    val jsonObject = JSON.parseObject(json)
                    val zhifuInfo = ZhifuInfo()
                    // Each missing key becomes "", so no ZhifuInfo field set here is null.
                    zhifuInfo.gameCash = jsonObject.getString("cash") ?: ""
                    zhifuInfo.gameCallbackInfo = jsonObject.getString("callbackInfo") ?: ""
                    zhifuInfo.gameCallbackUrl = jsonObject.getString("callbackUrl") ?: ""
                    zhifuInfo.gameCount = jsonObject.getString("count") ?: ""
                    zhifuInfo.gameOrderNo = jsonObject.getString("orderNo") ?: ""
                    zhifuInfo.gameProductId = jsonObject.getString("productId") ?: ""
                    zhifuInfo.gameShopImageName = jsonObject.getString("shopImageName") ?: ""
                    zhifuInfo.roleId = jsonObject.getString("roleId") ?: ""
                    zhifuInfo.roleName = jsonObject.getString("roleName") ?: ""
                    zhifuInfo.roleLevel = jsonObject.getString("roleLevel") ?: ""
                    zhifuInfo.serverId = jsonObject.getString("serverId") ?: ""
                    zhifuInfo.serverName = jsonObject.getString("serverName") ?: ""
                    zhifuInfo.currency = jsonObject.getString("currency") ?: ""
                    zhifuInfo.currencyMoney = jsonObject.getString("currencyMoney") ?: ""
                    // 商品名称
                    zhifuInfo.gameProductName = jsonObject.getString("iap_product_name") ?: ""
                    // The payment itself happens in the observable/observer pair; doPay only
                    // builds the order data.
                    Observable.create(ZhifuObservable(zhifuInfo))
                            .subscribe(ZhifuObserver())
                }
            } catch (e: Exception) {
                // Any exception, e.g. from malformed JSON, is only logged, and no payment starts.
                Debugger.info(e.message.toString())
            }
        }
    },
    doLogout {
        override fun exec(json: String) {
            Proxyer.getInstance().logout()
        }
    },
    updateRoleInfo {
        override fun exec(json: String) {
            try {
                val jsonObject = JSON.parseObject(json)
                val name = jsonObject.getString("Name")
                // Only these three Name values trigger an action, and no role data is passed on;
                // any other value is ignored.
                when (name) {
                    "CreateRole" -> Proxyer.getInstance().createRole(null)
                    "EnterGame" -> Proxyer.getInstance().enterGame(null)
                    "statistic_level_event" -> Proxyer.getInstance().levelChange(null)
                    else -> {

                    }
                }
            } catch (e: Exception) {
                Debugger.info(e.message.toString())
            }
        }
    },
    doExit {
        override fun exec(json: String) {
            Proxyer.getInstance().exitGame()
        }
    },
    /**
     * The semicolon ends the constant list so the abstract member can follow.
     */
    ;

    /**
     * Each constant supplies its own body, and U3DCall calls it with the eventData string (never
     * null).
     */
    abstract fun exec(json: String)
}

/*
 * Maps each named game event to a handler: every enum constant overrides exec, which receives the
 * event's raw JSON string, and most forward to the shared Proxyer.instance for init, login, logout
 * and statistics. Initialization is counted through the InitHelper singleton, so init runs on the
 * first call and success is reported only after more calls than there are current plugins. Login
 * and payment first ask the project tool whether the tap came too fast and drop it if so. Payment
 * and statistics parse the JSON with fastjson and log any exception instead of throwing it.
 */
package sdk.roundtable

import com.alibaba.fastjson.JSON
import com.GF.framework.YCBasic
import com.GF.framework.observable.ZhifuObservable
import com.GF.framework.observer.ZhifuObserver
import com.dratetor.event.Observable
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params

enum class Cocos2dFunction {

    //初始化SDK
    init_plugins_lua(){
        @Throws(InterruptedException::class)
        override fun exec(json: String) {

            // 无序插件启动 需大于等于插件数量加 1
            val count = InitHelper.instance.count
            // Only a call with the counter at zero and Proxyer not yet initialized takes this
            // branch: it raises the counter to 1, inits Proxyer with the parsed JSON and stops. If
            // the counter is zero but Proxyer is already initialized, execution falls through to
            // the counting below.
            if (count <= 0) {
                if (!Proxyer.instance.isInit) {
                    InitHelper.instance.increase()
                    val params = JSON.parseObject(json)
                    Proxyer.instance.init(params)
                    return
                }
            }
            InitHelper.instance.increase()
            val count2 = InitHelper.instance.count
            val currentPlugins = ProxyPool.instance.projectInfo.currentPlugins
            // Example with 3 current plugins: the first call inits (count 1), later calls raise
            // the count to 2, 3 and then 4, and at 4 > 3 the counter is reset and initSuccess
            // fires with empty Params; a null listener skips the notice.
            if (count2 > currentPlugins.size) {
                // Reset sets the counter to 1, not 0, so the init branch above is not taken again.
                InitHelper.instance.reset();
                YCBasic.instance.listener?.initSuccess(Params())
            }
        }
    },
    //登录
    event_login(){
        @Throws(InterruptedException::class)
        override fun exec(json: String) {

            //判断是否连续快速点击
            val tool = ToolHelper.projectTool()
            if (tool != null) {
                if (tool.isFastClick) {
                    return;
                }
            }

            Proxyer.instance.login(null)
        }
    },
    //注销账号或退出到登录界面
    event_logout_finish(){
        @Throws(InterruptedException::class)
        override fun exec(json: String) {
            Proxyer.instance.logout()
        }
    },
    //支付
    event_pay(){
        override fun exec(json: String) {

            try {
                //判断是否连续快速点击
                val tool = ToolHelper.projectTool()
                if (tool != null) {
                    if (tool.isFastClick) {
                        return;
                    }
                }

                val obj = JSON.parseObject(json)

                //Zhifu info
                val zhifu = ZhifuInfo()
                // Missing keys become empty strings, so every ZhifuInfo field is non-null; prices
                // and quantity are kept as strings.
                zhifu.gameCallbackUrl = obj.getString("callbackUrl")?: ""
                zhifu.gameCash = obj.getString("iap_product_price_rmb")?: ""
                zhifu.gameYuanbao = obj.getString("iap_product_price_yuanbao")?: ""
                zhifu.gameProductId = obj.getString("iap_product_id")?: ""
                zhifu.gameOrderNo = obj.getString("iap_product_order_no")?: ""
                zhifu.gameCount = obj.getString("iap_product_quantity")?: ""
                zhifu.gameProductName = obj.getString("iap_product_name")?: ""
                zhifu.gameCallbackInfo = obj.getString("callbackInfo")?: ""

                zhifu.serverId = obj.getString("iap_sid")?: ""
                zhifu.serverName = obj.getString("iap_sname")?: ""
                zhifu.roleId = obj.getString("iap_roleid")?: ""
                zhifu.roleName = obj.getString("iap_rolename")?: ""
                zhifu.roleLevel = obj.getString("iap_rolelevel")?: ""

                zhifu.currency = obj.getString("iap_currency")?: ""
                zhifu.currencyMoney = obj.getString("iap_currency_money")?: ""


                val observable = Observable.create(ZhifuObservable(zhifu))
                observable.subscribe(ZhifuObserver())
            } catch (e: Exception) {
                Debugger.info(e.message.toString())
            }
        }
    },
    //统计事件处理
    event_statistic(){
        override fun exec(json: String) {

            try {
                val params = Params()
                val obj = JSON.parseObject(json)
                params.setParams(obj)

                //角色等级
                val tool = ToolHelper.stringTool()
                if (tool != null) {
                    // Level and creation time are stored on the shared roleInfo only when they are
                    // non-empty, and this happens before the Name dispatch below.
                    if (!tool.isEmpty(obj.getString("statistic_level"))) {
                        ProxyPool.instance.roleInfo.level = obj.getString("statistic_level")
                    }
                }

                //角色创建时间
                val tool1 = ToolHelper.stringTool()
                if (tool1 != null) {
                    if (!tool1.isEmpty(obj.getString("statistic_time"))) {
                        ProxyPool.instance.roleInfo.createTime = obj.getString("statistic_time")
                    }
                }


                // A Name that matches none of the three cases, or is absent, goes to the generic
                // handler under event_statistic with the full params.
                when (obj.getString("Name")) {
                    "statistic_level_event" -> {

                        Proxyer.instance.levelChange(params)
                    }
                    "EnterGame" -> {

                        Proxyer.instance.enterGame(params)
                    }
                    "CreateRole" -> {

                        Proxyer.instance.createRole(params)
                    }
                    else -> {

                        Proxyer.instance.eventHandler("event_statistic", params)
                    }
                }
            } catch (e: Exception) {

                Debugger.info(e.message.toString())
            }

        }
    },
    //退出登录
    event_logout(){
        @Throws(InterruptedException::class)
        override fun exec(json: String) {

            // Behaves the same as event_logout_finish; the JSON is ignored.
            Proxyer.instance.logout()
        }
    },
    //切换账号
    event_switch_account(){
        @Throws(InterruptedException::class)
        override fun exec(json: String) {

            // Switching account is done by logging out; the JSON is ignored.
            Proxyer.instance.logout()
        }
    };

    @Throws(InterruptedException::class)
    abstract fun exec(json: String)
}

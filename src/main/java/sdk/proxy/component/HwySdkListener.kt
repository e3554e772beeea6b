/*
 * Turns integer SDK event ids into calls on the router's event manager, channel helpers and game
 * proxy tools. onBJMGFEvent is the only entry point: it logs each event, then switches on the id
 * to log in, log out, exit, register, upgrade a guest, or pass area data on. The only state is
 * sendGameAreaData, which event 15 overwrites each time it arrives. Ids not matched by the when
 * are logged and otherwise ignored.
 */
package sdk.proxy.component

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import com.jalvivel.foundation.bean.AppGameInfo
import com.jalvivel.foundation.event.SdkListenter
import com.jalvivel.foundation.tools.BaseSdkTools
import com.dratetor.router.helper.ChannelHelper
import com.dratetor.router.helper.CollectionHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.internal.EventManage
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params

class HwySdkListener : SdkListenter {

    /**
     * Last area JSON taken from event 15; it starts as "{}" so it is an empty JSON object until
     * then.
     */
    private var sendGameAreaData = "{}"
    override fun onBJMGFEvent(eventId: Int, value: String?) {
        Debugger.info("BJMEngine|event throw,eventId=" + eventId + ",value=" + value)
        when (eventId) {
            //登陆成功
            3 -> {
                // The passport is read when the event arrives, so the login uses whatever
                // BaseSdkTools holds at that moment.
                val PP = BaseSdkTools.getInstance().currentPassPort

                val token = PP.token
                ChannelInfo().also { channelInfo ->
                    channelInfo.passport = ""
                    channelInfo.password = token
                    channelInfo.uid = PP.uid
                    channelInfo.token = token
                    channelInfo.pp = PP.pp
                    // A null value becomes an empty login type.
                    channelInfo.loginType = value ?: ""
                    // designatedAccount is filled only when sp is non-empty, and it takes the pp
                    // value, not sp.
                    if (!PP.sp.isNullOrEmpty()) {
                        channelInfo.designatedAccount = PP.pp
                    }
                    EventManage.getInstance().login(channelInfo)
                }
            }
            4, 5 -> {

                // Ids 4 and 5 share this branch: 5 calls exitGame only when projectTool returns an
                // object, and 4 logs out.
                if(eventId==5){
                    Debugger.info("BJMEngine","exit game")
                    ToolHelper.projectTool()?.apply {
                        exitGame()
                    }
                }else{
                    EventManage.getInstance().logout()
                }
            }
            7 -> {
                // Id 7 logs in with a new ChannelInfo whose fields this code leaves unset.
                EventManage.getInstance().login(ChannelInfo())
            }
            8 -> {
                EventManage.getInstance().logout()
            }
            10 -> {
                Debugger.info("BJMEngine","app register success")
                ChannelHelper.sdkAccountRegister(ChannelInfo())
            }
            // guest account turned into a regular account
            42 -> {
                Debugger.info("BJMEngine","try change succes,${value}")
                // This ChannelInfo has uid, loginType and pp but no token. It is reported as a
                // finished login, then Unity gets doTouristsTurn, then the game gets the trychange
                // event, then a blank registration follows.
                var channelInfo=ChannelInfo().also {
                    it.uid = BaseSdkTools.getInstance().currentPassPort.uid
                    it.loginType = value ?: ""
                    it.pp = BaseSdkTools.getInstance().currentPassPort.pp
                }
                CollectionHelper.sdkLoginFinish(channelInfo)

                Debugger.info("BJMEngine|转正info|"+channelInfo)
                ToolHelper.gameProxyTool()?.apply {
                    callUnity(ToolHelper.gameProxyTool()?.createEventWithSuccess("doTouristsTurn", "doTouristsTurn")
                            .toString())
                }
                ToolHelper.gameProxyTool()?.apply {
                    onProxyToGame("event_sdk_trychange_success", "")
                }
                Debugger.info("BJMEngine","app register success")
                ChannelHelper.sdkAccountRegister(ChannelInfo())
            }
            // area data is ready: pass it to the game and finish init
            15 -> {
                AppGameInfo.getInstance().apply {
                    // A null area JSON falls back to "{}", so the parseObject call below still
                    // gets an object.
                    sendGameAreaData = currAreaDataJson ?: "{}"
                    Debugger.info("initSuccess curr AreaInfo Dat:$sendGameAreaData")
                    ToolHelper.gameProxyTool()?.onProxyToGame("sendGameAreaData", sendGameAreaData)
                    // The envelope has the shape {"code":"100","obj":{"areaInfo":{...}},"msg":""}
                    // and is wrapped by createEvent as doForeignGameAreaInfo.
                    val areaEvent = JSONObject().apply {
                        this["code"] = "100"
                        this["obj"] = JSONObject().apply {
                            this["areaInfo"] = JSON.parseObject(sendGameAreaData)
                        }
                        this["msg"] = ""
                    }.run {
                        ToolHelper.gameProxyTool()?.createEvent("doForeignGameAreaInfo", this)
                    }
                    ToolHelper.gameProxyTool()?.callUnity(areaEvent.toString())

                    ToolHelper.gameProxyTool()?.onProxyToGame("event_area_data", areaEvent ?: "")
                    // initFinish runs only after the game and Unity have been sent the area data,
                    // and areaInfo is stored in ProxyPool after that.
                    EventManage.getInstance().initFinish(Params(), true)
                    ProxyPool.getInstance().putField("areaInfo",sendGameAreaData)
                }
            }
            43 -> {
                Debugger.info("onFbOnlyLogin")
                // Id 43 sends Unity a success envelope with an empty obj, then tells the game that
                // Facebook login succeeded.
                ToolHelper.gameProxyTool()?.callUnity(JSONObject().also {
                    it["code"] = "100"
                    it["obj"] = JSONObject()
                    it["msg"] = ""
                }.let {
                    ToolHelper.gameProxyTool()?.createEvent("doForeignFBLoginCallBack", it)
                }.toString())
                ToolHelper.gameProxyTool()?.onProxyToGame("event_fblogin_success", "event_fblogin_success")
            }
        }
    }
}

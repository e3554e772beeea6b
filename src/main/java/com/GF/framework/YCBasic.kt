/*
 * Bridges an SDK component layer to a game engine: once init() is called, a
 * ComponentBasicEventListener is registered with Proxyer, and each SDK callback becomes a JSON
 * result of the form code, obj and msg. Results are wrapped by gameProxyTool.createEvent, sent
 * through callUnity, and for most callbacks also passed to onProxyToGame under a separate event
 * name. Init success may first wait on an update check. Its payload merges the last non-empty init
 * params kept in initParams. Request callbacks are handed straight to the request classes.
 */
package com.GF.framework

import com.alibaba.fastjson.JSONObject

import com.GF.framework.observable.LoginObservable
import com.GF.framework.observer.LoginObserver
import com.GF.framework.request.CheckImprestRequest
import com.GF.framework.request.LoginRequest
import com.GF.framework.request.PushRequest
import com.GF.framework.request.RequestRoleInfoRequest
import com.GF.framework.request.ZhifuRequest
import com.dratetor.event.Observable
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.listener.CheckUpdateListener
import com.dratetor.router.listener.ComponentBasicEventListener
import com.dratetor.router.listener.RequestListener
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.UpdateProtocol
import com.dratetor.router.utils.Params

import sdk.proxy.protocol.GameProxyToolProtocol
import sdk.proxy.protocol.ProjectToolProtocol

class YCBasic private constructor() {
    companion object {
        @JvmStatic
        val instance: YCBasic by lazy { YCBasic() }

        @JvmStatic
        @JvmName("obtainInstance")
        fun getInstance(): YCBasic = instance
    }

    /**
     * No line in this class assigns these two fields; most uses go through safe calls, so an unset
     * tool makes those calls do nothing.
     */
    private var gameProxyTool: GameProxyToolProtocol? = null
    private var projectTool: ProjectToolProtocol? = null
    private val CERT_ACCOUNT = "doShowRealNameRegister"
    /**
     * Holds the params of the last initSuccess call that had at least one entry;
     * sendInitSuccessEvent copies them into its payload.
     */
    private var initParams : Params = Params()

    var listener: ComponentBasicEventListener? = null

    /**
     * inject runs before the listener is built and registered. No SDK callback can reach this
     * class until setComponentBasicEventListener at the end has run.
     */
    fun init() {
        inject(this)

        listener = object : ComponentBasicEventListener {
            override fun initSuccess(params: Params) {

                // An empty params set keeps the earlier initParams rather than clearing them.
                if (params.size() > 0) {
                    initParams = params;
                }

                // Only the exact string "1" skips the update check; any other value, including
                // null, goes through the update component.
                val ignoreYCCheck = ProxyPool.getInstance().projectInfo.ignoreYCCheck
                if (("1") == ignoreYCCheck) {
                    sendInitSuccessEvent()
                } else {
                    val updateProtocol = ComponentPool.getInstance().getComponent(UpdateProtocol::class.java.canonicalName ?: "") as? UpdateProtocol
                    // Without the update component, there is no update check to run, so init
                    // success is sent directly.
                    if (updateProtocol == null){
                        Debugger.debug("未勾选强更插件")
                        sendInitSuccessEvent()
                    }else {
                        updateProtocol.checkUpdate(object :CheckUpdateListener{
                            override fun onSuccess() {
                                sendInitSuccessEvent()
                            }

                            // A failed update check is reported through this listener's own
                            // initError with msg "initSdk_Fail", so the game sees the same doInit
                            // failure as an SDK init error.
                            override fun onFail() {
                                val params1 = Params()
                                params1.set("msg","initSdk_Fail")
                                initError(params1)
                            }

                        })
                    }
                }
            }

            override fun initError(params: Params) {

                val res = JSONObject()
                val obj = JSONObject()

                // Every entry except msg is copied into obj as a string. For example, params {msg:
                // "x", step: 2} gives obj {step: "2"}, code "101" and msg "x".
                if (params.size() > 0) {
                    for ((key, value) in params.maps) {
                        if ("msg" == key) {
                            continue
                        }
                        obj[key] = value.toString()
                    }
                }
                res["code"] = "101"
                res["obj"] = obj
                res["msg"] = params.getString("msg")

                // The same event goes to Unity and to onProxyToGame; if createEvent returns null,
                // onProxyToGame receives an empty string instead.
                val event = gameProxyTool?.createEvent("doInit", res)
                gameProxyTool?.callUnity(event.toString())
                gameProxyTool?.onProxyToGame("v2_sdk_init_fail", event ?: "")
            }

            // Login success builds no JSON here; the account info is handed to LoginObservable and
            // LoginObserver through an Observable subscription.
            override fun loginSuccess(accountInfo: ChannelInfo) {
                val source = Observable.create(LoginObservable(accountInfo))
                source.subscribe(LoginObserver())
            }

            override fun loginFail(msg: String) {
                val obj = JSONObject()
                obj["code"] = "101"
                obj["obj"] = JSONObject()
                obj["msg"] = msg
                val event = gameProxyTool?.createEvent("doLogin", obj)
                gameProxyTool?.callUnity(event.toString())
                gameProxyTool?.onProxyToGame("v2_sdk_login_fail", event ?: "")
            }

            override fun logout() {
                val res = JSONObject()
                res["code"] = "100"
                res["obj"] = JSONObject()
                res["msg"] = ""
                val event = gameProxyTool?.createEvent("doLogout", res)
                gameProxyTool?.callUnity(event.toString())

                // Unlike init and login failures, the logout notice to onProxyToGame carries an
                // empty payload rather than the event.
                gameProxyTool?.onProxyToGame("event_logout_finish", "")
            }

            // Success and failure pay results differ only in code, "100" versus "101". Both
            // forward the purchase's objJson and msg and send the same event_cash_finish notice.
            override fun zhifuSuccess(info: PurchaseInfo) {
                val res = JSONObject()
                res["code"] = "100"
                res["obj"] = info.objJson
                res["msg"] = info.msg

                val event = gameProxyTool?.createEvent("doPay", res)
                gameProxyTool?.callUnity(event.toString())
                gameProxyTool?.onProxyToGame("event_cash_finish", "")
            }

            override fun zhifuFail(info: PurchaseInfo) {
                val res = JSONObject()
                res["code"] = "101"
                res["obj"] = info.objJson
                res["msg"] = info.msg

                val event = gameProxyTool?.createEvent("doPay", res)
                gameProxyTool?.callUnity(event.toString())
                gameProxyTool?.onProxyToGame("event_cash_finish", "")
            }

            override fun exitGame() {
                // An enterType of 1 reports doExit straight to Unity with no confirmation. Any
                // other value shows a dialog built from the exit_ strings.
                val type = ProxyPool.getInstance().projectInfo.enterType
                if (type == 1) {
                    val res = JSONObject()
                    res["code"] = "100"
                    res["obj"] = JSONObject()
                    res["msg"] = ""
                    val event = gameProxyTool!!.createEvent("doExit", res)

                    gameProxyTool!!.callUnity(event?.toJSONString())
                } else {
                    val title = ProxyPool.getInstance().getString("exit_title")
                    val message = ProxyPool.getInstance().getString("exit_message")
                    val positive = ProxyPool.getInstance().getString("exit_confirm")
                    val neg = ProxyPool.getInstance().getString("exit_cancel")
                    // Only the positive button ends the game, through projectTool; the negative
                    // button just dismisses the dialog.
                    BaseDialog.Builder(ProxyPool.getInstance().context)
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(positive) { di, i -> projectTool?.exitGame() }
                            .setNegativeButton(neg) { dialog, which -> dialog.dismiss() }.create().show()
                }
            }

            // The three certification callbacks share one shape and differ only in numbers: nonage
            // sends code "201" with state "2", adult sends "200" with "1", and young sends "202"
            // with "0".
            override fun onCertSuccessNonage() {
                val obj = JSONObject()
                obj["code"] = "201"
                obj["obj"] = JSONObject()
                obj["msg"] = ""

                gameProxyTool?.let {
                    val callback = it.createEvent(CERT_ACCOUNT, obj)

                    it.callUnity(callback.toString())

                    val onProxyToGame = it.createEventWithSuccess("send_certificate_state", "2", "")

                    it.onProxyToGame("send_certificate_state", onProxyToGame)
                }
            }

            override fun onCertSuccessAdult() {
                val obj = JSONObject()
                obj["code"] = "200"
                obj["obj"] = JSONObject()
                obj["msg"] = ""

                gameProxyTool?.let {
                    val callback = it.createEvent(CERT_ACCOUNT, obj)

                    it.callUnity(callback.toString())

                    val onProxyToGame = it.createEventWithSuccess("send_certificate_state", "1", "")

                    it.onProxyToGame("send_certificate_state", onProxyToGame)
                }
            }

            override fun onCertSuccessYoung() {
                val obj = JSONObject()
                obj["code"] = "202"
                obj["obj"] = JSONObject()
                obj["msg"] = ""

                gameProxyTool?.let {
                    val callback = it.createEvent(CERT_ACCOUNT, obj)

                    it.callUnity(callback.toString())

                    val onProxyToGame = it.createEventWithSuccess("send_certificate_state", "0", "")

                    it.onProxyToGame("send_certificate_state", onProxyToGame)
                }
            }

            override fun loginRequest(params: Map<String, String>, listener: RequestListener) {
                LoginRequest.request(params, listener)
            }

            override fun payRequest(params: Map<String, String>, listener: RequestListener) {
                ZhifuRequest.request(params, listener)
            }

            override fun registerPush(token: String) {
                PushRequest.request(token)
            }

            override fun roleInfoRequest(uid: String, listener: RequestListener) {
                RequestRoleInfoRequest.request(uid, listener)
            }

            override fun checkImprestRequest(params: Map<String, String>, listener: RequestListener) {
                // The params are copied into a new mutable LinkedHashMap, which keeps the source
                // map's iteration order, before CheckImprestRequest receives them.
                val target: MutableMap<String, String> = LinkedHashMap()
                target.putAll(params)
                CheckImprestRequest.request(target, listener)
            }
        }

        Proxyer.getInstance().setComponentBasicEventListener(listener!!)
    }

    private fun sendInitSuccessEvent() {
        val res = JSONObject()
        val obj = JSONObject()
        // omCode is set first, so an initParams entry with the key omCode overwrites the device
        // value.
        obj.put("omCode",Proxyer.getInstance().getImei())

        // Each value is turned into a string. For example, initParams {level: 3} gives obj
        // {omCode: <imei>, level: "3"}.
        if (initParams.size() > 0) {
            for ((key, value) in initParams.maps) {
                obj[key] = "${value}"
            }
        }

        res["code"] = "100"
        res["obj"] = obj
        res["msg"] = "initSdk_Success"

        // The event is saved in Proxyer before it is sent to Unity and to onProxyToGame.
        val event = gameProxyTool?.createEvent("doInit", res)

        //App内通信保存jsonObj对象集合
        Proxyer.getInstance().initSuccessParams(event!!)
        gameProxyTool?.callUnity(event.toString())


        gameProxyTool?.onProxyToGame("v2_sdk_init_finish", event)
    }
}

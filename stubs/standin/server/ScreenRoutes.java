// Stand-in routes of the servers behind the screens the SDK opens: the network check's probe page and
// report (report/gam/mobile/nettest.do), the in-game browser's page, its access token
// (api/v1/oauth2/token.json) and red dots (api/v1/notify/game/info.json), the customer service page
// and the privacy policy file. Each answer is built from the request in the shape its reader parses.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ScreenRoutes {
    private static final String BASE = "http://127.0.0.1:" + GameServer.PORT;
    /** access token -> uid, for the tokens handed out. */
    private static final Map<String, Long> TOKENS = new ConcurrentHashMap<>();

    private ScreenRoutes() {
    }

    static void register() {
        GameServer.route("network/probe", request -> "network probe: ok");
        GameServer.route("nettest.do", ScreenRoutes::netTestReport);
        GameServer.route("oauth2/token.json", ScreenRoutes::token);
        GameServer.route("notify/game/info.json", ScreenRoutes::redDots);
        GameServer.route("browser/page.html", request -> page("Activity",
                "WebViewJavascriptBridge.init(function(data, reply) { reply('ok'); });"
                        + "WebViewJavascriptBridge.registerHandler('onRecvRedDot', function(data) { show('dots', data); });"
                        + "WebViewJavascriptBridge.callHandler('getParams', '', function(data) { show('params', data); });"
                        + "WebViewJavascriptBridge.callHandler('onRegisterRedDot', '');"
                        + "function read(key) { WebViewJavascriptBridge.callHandler('onReadRedDot', JSON.stringify({key: key})); }"
                        + "function open(scheme, url) { WebViewJavascriptBridge.callHandler('openURL', JSON.stringify({scheme: scheme, downloadURL: url})); }"));
        GameServer.route("service/index.html", request -> page("Customer service", ""));
        GameServer.route("policy/policy.json", ScreenRoutes::policy);
        GameServer.route("policy/user.html", request -> page("User agreement", ""));
        GameServer.route("policy/privacy.html", request -> page("Privacy policy", ""));
    }

    /**
     * The network check's report: a multipart form with the player's contact (mobile), the game's
     * ids and the report file; verifyKey must be the lower-case MD5 of createTime, productId,
     * serverId, passport and the salt.
     */
    private static String netTestReport(GameServer.Request request) throws Exception {
        Map<String, String> fields = GameServer.multipart(request.body);
        String expected = GameServer.md5((fields.get("createTime") + fields.get("productId") + fields.get("serverId")
                + fields.get("passport") + "VERIFY_KEY_SALT").getBytes(StandardCharsets.UTF_8));
        JSONObject answer = new JSONObject();
        if (!expected.equals(fields.get("verifyKey"))) {
            answer.put("code", "1");
            answer.put("msg", "bad verifyKey");
        } else if (fields.get("mobile") == null || !fields.containsKey("file")) {
            answer.put("code", "1");
            answer.put("msg", "contact or report missing");
        } else {
            answer.put("code", "0");
            answer.put("msg", "");
        }
        return answer.toJSONString();
    }

    /**
     * USdk's token: a uid and an access token for the channel user; refused without a channel uid
     * or code. The app id is the one asked, or the product id when none is given (-1).
     */
    private static String token(GameServer.Request request) {
        String channelUid = request.param("channel_uid");
        String code = request.param("code");
        if (channelUid.isEmpty() && code.isEmpty()) {
            return GameRoutes.result("1", "no channel user", "");
        }
        long uid = 100000L + ((request.param("channel_id") + "/" + channelUid + "/" + code).hashCode() & 0xffff);
        String accessToken = "at" + Long.toHexString(uid) + Integer.toHexString(request.param("product_id").hashCode() & 0xffff);
        TOKENS.put(accessToken, uid);
        String appId = request.param("appid");
        JSONObject obj = new JSONObject();
        obj.put("uid", uid);
        obj.put("access_token", accessToken);
        obj.put("opr_id", "opr-" + request.param("channel_id"));
        obj.put("app_id", Integer.parseInt(appId.isEmpty() || appId.equals("-1") ? request.param("product_id") : appId));
        obj.put("is_register", 1);
        return GameRoutes.result("0", "", obj.toJSONString());
    }

    /**
     * The red dots of the role: each entry a stamp and a status (1 unread); refused for a token that
     * was not handed out.
     */
    private static String redDots(GameServer.Request request) {
        if (!TOKENS.containsKey(request.param("token"))) {
            return GameRoutes.result("1", "invalid token", "");
        }
        JSONObject obj = new JSONObject(new LinkedHashMap<>());
        obj.put("activity_" + request.param("server_id"), dot(2, 1));
        obj.put("mail_" + request.param("role_id"), dot(1, 0));
        return GameRoutes.result("0", "", obj.toJSONString());
    }

    private static JSONObject dot(long stamp, long status) {
        JSONObject dot = new JSONObject();
        dot.put("stamp", stamp);
        dot.put("status", status);
        return dot;
    }

    /**
     * The privacy policy file: for cn, the tips shown first (agreeTips) and after a change
     * (changeTips), each with {n} placeholders for the agreements it links.
     */
    private static String policy(GameServer.Request request) {
        JSONArray placeholder = new JSONArray();
        placeholder.add(agreement("《用户协议》", BASE + "/policy/user.html", "userAgreement"));
        placeholder.add(agreement("《隐私政策》", BASE + "/policy/privacy.html", "privacyPolicy"));
        JSONObject cn = new JSONObject();
        cn.put("agreeTips", tips("欢迎来到游戏！请阅读并同意{1}和{2}。", placeholder));
        cn.put("changeTips", tips("我们更新了{1}和{2}，请阅读并同意。", placeholder));
        JSONObject policy = new JSONObject();
        policy.put("tips", "用户协议与隐私政策");
        policy.put("sdkShow", "1");
        policy.put("cn", cn);
        return policy.toJSONString();
    }

    private static JSONObject agreement(String name, String url, String backGame) {
        JSONObject agreement = new JSONObject();
        agreement.put("xyName", name);
        agreement.put("xyUrl", url);
        agreement.put("backGame", backGame);
        return agreement;
    }

    private static JSONObject tips(String content, JSONArray placeholder) {
        JSONObject tips = new JSONObject();
        tips.put("content", content);
        tips.put("placeholder", placeholder);
        tips.put("cancelButton", "不同意");
        tips.put("confirmButton", "同意");
        return tips;
    }

    private static String page(String title, String script) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h1>" + title + "</h1><pre id=\"params\"></pre><pre id=\"dots\"></pre>"
                + "<script>function show(id, text) { var e = document.getElementById(id); if (e) e.textContent = text; }"
                + "function ready(f) { if (window.WebViewJavascriptBridge) f(); else document.addEventListener('WebViewJavascriptBridgeReady', f); }"
                + "ready(function() {" + script + "});</script></body></html>";
    }
}

// Stand-in routes of the game server (rest/<channel>/<version>/<app>/...): each answer is built from the request
// in the shape that the SDK's reader of that path parses.
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class GameRoutes {
    private static final AtomicInteger ORDERS = new AtomicInteger();
    private static final Map<String, String> ORDER_PRODUCTS = new ConcurrentHashMap<>();

    private GameRoutes() {
    }

    static void register() {
        GameServer.route("login.do", GameRoutes::login);
        GameServer.route("createOrder.do", GameRoutes::createOrder);
        GameServer.route("checkImprest.do", GameRoutes::checkImprest);
        GameServer.route("xinge_notify.do", request -> result("0", "", new JSONObject()));
        GameServer.route("queryHorsewarRoleInfo.do", GameRoutes::roleInfo);
    }

    /**
     * Login: an account and its password give a uid and a token; a channel login sends no account and the account
     * server's token as the password, which stands for its account. An empty field or unknown token is refused.
     */
    private static String login(GameServer.Request request) {
        String passport = request.param("pport");
        if (passport.isEmpty()) {
            passport = AccountRoutes.passportOfToken(request.param("pword"));
        }
        if (passport.isEmpty() || request.param("pword").isEmpty()) {
            return result("1", "passport or password is empty", new JSONObject());
        }
        JSONObject obj = new JSONObject();
        obj.put("uid", "u" + Integer.toHexString(passport.hashCode() & 0x7fffffff));
        obj.put("passport", passport);
        obj.put("token", "t" + Integer.toHexString((passport + request.param("sign")).hashCode() & 0x7fffffff));
        obj.put("rzType", request.param("rzType"));
        obj.put("ext", "");
        return result("0", "", obj.toJSONString());
    }

    /** Order: a new order number for the product and amount asked. */
    private static String createOrder(GameServer.Request request) {
        String orderNo = "order" + ORDERS.incrementAndGet();
        ORDER_PRODUCTS.put(orderNo, request.param("shopId"));
        JSONObject obj = new JSONObject();
        obj.put("orderNo", orderNo);
        obj.put("num", request.param("num"));
        obj.put("ext", request.param("ext"));
        obj.put("payUrl", "");
        obj.put("shopId", request.param("shopId"));
        obj.put("shopName", request.param("shopName"));
        obj.put("cash", request.param("cash"));
        obj.put("currency", request.param("orderCurrency"));
        obj.put("virAmount", request.param("num"));
        return result("0", "", obj.toJSONString());
    }

    /** Order check: a known order of the product paid passes, others fail. */
    private static String checkImprest(GameServer.Request request) {
        String orderNo = request.param("orderNo");
        boolean known = request.param("productId").equals(ORDER_PRODUCTS.get(orderNo));
        JSONObject obj = new JSONObject();
        obj.put("orderNo", orderNo);
        return result(known ? "0" : "1", known ? "" : "unknown order", obj.toJSONString());
    }

    /** Role info: the role that the uid has on the server asked. */
    private static String roleInfo(GameServer.Request request) {
        JSONObject obj = new JSONObject();
        obj.put("uid", request.param("uid"));
        obj.put("sid", request.param("sid"));
        obj.put("roleId", "r-" + request.param("uid"));
        return result("0", "", obj.toJSONString());
    }

    static String result(String code, String msg, Object obj) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("msg", msg);
        json.put("obj", obj);
        return json.toJSONString();
    }
}

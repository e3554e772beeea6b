// Stand-in routes of the account server (the SDK's first-domain configuration, init, and the account paths
// /gf/pp/sdk/*.do of the login and account-centre screens): accounts are kept in memory; each answer is built
// from the request in the shape that the SDK's reader of that path parses ({"code", "msg", "obj"}, obj as JSON
// text; code 1616 is an expired token).
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountRoutes {
    private static final String ROOT = "/gf/pp/sdk/";

    private static final class Account {
        final String uid;
        String pp;
        String password;
        String email = "";

        Account(String pp, String password) {
            this.uid = "1" + Integer.toString(pp.hashCode() & 0x7fffffff);
            this.pp = pp;
            this.password = password;
        }
    }

    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<String, Account> TOKENS = new ConcurrentHashMap<>();

    private AccountRoutes() {
    }

    static void register() {
        GameServer.route("/domain.json", AccountRoutes::domainConfig);
        GameServer.route("/gf/sdk/init.do", AccountRoutes::init);
        GameServer.route("/gf/sdk/checkUpdate.do", request -> result(0, "", new JSONObject().fluentPut("isForceUpdate", 0)));
        GameServer.route(ROOT + "accountLogin.do", AccountRoutes::accountLogin);
        GameServer.route(ROOT + "register.do", AccountRoutes::registerAccount);
        GameServer.route(ROOT + "tryLogin.do", request -> thirdLogin(request.param("tryKey"), "@t"));
        GameServer.route(ROOT + "facebookLogin.do", request -> thirdLogin(request.param("accessToken"), "@fb"));
        GameServer.route(ROOT + "googleLogin.do", request -> thirdLogin(request.param("id_token"), "@gg"));
        GameServer.route(ROOT + "twitterLogin.do", request -> thirdLogin(request.param("userId"), "@wt"));
        GameServer.route(ROOT + "autoLogin.do", AccountRoutes::autoLogin);
        GameServer.route(ROOT + "logout.do", request -> {
            TOKENS.remove(request.param("token"));
            return result(0, "", new JSONObject());
        });
        GameServer.route(ROOT + "info.do", AccountRoutes::info);
        GameServer.route(ROOT + "emailBindKey.do", AccountRoutes::emailBindKey);
        GameServer.route(ROOT + "emailBind.do", AccountRoutes::emailBind);
        GameServer.route(ROOT + "changePwd.do", AccountRoutes::changePwd);
        GameServer.route(ROOT + "facebookBind.do", request -> account(request) == null
                ? expired() : result(0, "", new JSONObject()));
        GameServer.route(ROOT + "emailFindPwd.do", AccountRoutes::emailFindPwd);
        GameServer.route(ROOT + "emailResetPwd.do", request -> result(0, "", new JSONObject()));
        GameServer.route(ROOT + "tryChange.do", AccountRoutes::tryChange);
        GameServer.route("/gf/invitesdk/invite.do", AccountRoutes::invite);
    }

    /** The verification code that emailBindKey.do "mails" to the address. */
    public static String verifyCode(String email) {
        return String.format("%06d", (email.toLowerCase().hashCode() & 0x7fffffff) % 1000000);
    }

    /** The domain configuration: the account server is this server. */
    private static String domainConfig(GameServer.Request request) {
        JSONObject config = new JSONObject();
        config.put("serviceSDKDomain", "http://127.0.0.1:" + GameServer.PORT);
        config.put("accountAndPasswordRule", "{\"pwdMinLength\":6,\"pwdMaxLength\":20}");
        config.put("facebookPermission", "public_profile,email");
        config.put("tryChangeRoleLevel", "");
        config.put("tryChangeRate", "");
        config.put("isOpenCheckDomain", "0");
        config.put("checkDomainList", "");
        config.put("faqDomain", "");
        config.put("customServiceDomain", "");
        return config.toJSONString();
    }

    /** Init: the device's uuid (the one it sent, or a new one) and the game's areas. */
    private static String init(GameServer.Request request) {
        String uuid = request.param("uuid").isEmpty()
                ? "uuid-" + Integer.toHexString((request.param("device") + request.param("appid")).hashCode()) : request.param("uuid");
        JSONObject obj = new JSONObject();
        obj.put("uuid", uuid);
        obj.put("currAreaId", "1");
        obj.put("areaList", new JSONArray().fluentAdd(new JSONObject().fluentPut("areaId", "1").fluentPut("areaName", "Asia")));
        obj.put("isShowCS", "0");
        obj.put("rn", "0");
        obj.put("gcState", "1");
        return result(0, "", obj);
    }

    /** Account login: a new account is made on its first login; a known one needs its password. */
    private static String accountLogin(GameServer.Request request) {
        String pp = request.param("pp");
        String pwd = request.param("pwd");
        if (pp.isEmpty() || pwd.isEmpty()) {
            return result(1, "account or password is empty", new JSONObject());
        }
        Account account = ACCOUNTS.computeIfAbsent(pp, key -> new Account(key, pwd));
        if (!account.password.equals(pwd)) {
            return result(1, "wrong password", new JSONObject());
        }
        return login(account);
    }

    private static String registerAccount(GameServer.Request request) {
        String pp = request.param("pp");
        if (pp.isEmpty() || request.param("pwd").isEmpty()) {
            return result(1, "account or password is empty", new JSONObject());
        }
        if (ACCOUNTS.containsKey(pp)) {
            return result(1, "account exists", new JSONObject());
        }
        Account account = new Account(pp, request.param("pwd"));
        account.email = request.param("email");
        ACCOUNTS.put(pp, account);
        return login(account);
    }

    /** Guest, Facebook, Google and Twitter logins: one account per key, its passport with the kind's suffix. */
    private static String thirdLogin(String key, String suffix) {
        if (key.isEmpty()) {
            return result(1, "no key", new JSONObject());
        }
        String pp = Integer.toHexString(key.hashCode()) + suffix;
        return login(ACCOUNTS.computeIfAbsent(pp, id -> new Account(id, "")));
    }

    private static String autoLogin(GameServer.Request request) {
        Account account = account(request);
        return account == null ? expired() : login(account);
    }

    private static String info(GameServer.Request request) {
        Account account = account(request);
        if (account == null) {
            return expired();
        }
        JSONObject obj = passport(account, request.param("token"));
        obj.put("bindType", account.email.isEmpty() ? 0 : 1);
        return result(0, "", obj);
    }

    private static String emailBindKey(GameServer.Request request) {
        if (account(request) == null) {
            return expired();
        }
        return request.param("email").isEmpty() ? result(1, "no e-mail", new JSONObject()) : result(0, "", new JSONObject());
    }

    private static String emailBind(GameServer.Request request) {
        Account account = account(request);
        if (account == null) {
            return expired();
        }
        String email = request.param("email");
        if (email.isEmpty() || !verifyCode(email).equals(request.param("verifyCode"))) {
            return result(1, "wrong verification code", new JSONObject());
        }
        account.email = email;
        if (!request.param("pwd").isEmpty()) {
            account.password = request.param("pwd");
        }
        return result(0, "", new JSONObject().fluentPut("be", email));
    }

    private static String changePwd(GameServer.Request request) {
        Account account = account(request);
        if (account == null) {
            return expired();
        }
        if (!account.password.equals(request.param("oldPwd"))) {
            return result(1, "wrong old password", new JSONObject());
        }
        if (request.param("newPwd").isEmpty()) {
            return result(1, "no new password", new JSONObject());
        }
        account.password = request.param("newPwd");
        return result(0, "", passport(account, request.param("token")));
    }

    private static String emailFindPwd(GameServer.Request request) {
        Account account = ACCOUNTS.get(request.param("pp"));
        if (account == null || account.email.isEmpty()) {
            return result(1, "no e-mail is bound to this account", new JSONObject());
        }
        return result(0, "", new JSONObject());
    }

    /** A guest account takes the new passport. */
    private static String tryChange(GameServer.Request request) {
        Account account = account(request);
        if (account == null) {
            return expired();
        }
        String newPp = request.param("newPp");
        if (newPp.isEmpty() || ACCOUNTS.containsKey(newPp)) {
            return result(1, "account exists", new JSONObject());
        }
        ACCOUNTS.remove(account.pp);
        account.pp = newPp;
        ACCOUNTS.put(newPp, account);
        return result(0, "", passport(account, request.param("token")));
    }

    /** Invites: the player's code, activation, and the award state ("code`text`state"). */
    private static String invite(GameServer.Request request) {
        if (account(request) == null) {
            return expired();
        }
        switch (request.param("m")) {
            case "inviteinfo":
                return result(0, "", new JSONObject().fluentPut("myInviteCode", "I" + request.param("uid"))
                        .fluentPut("activeInviteCode", "").fluentPut("desc", "Invite friends").fluentPut("shareDesc", "Join me"));
            case "active":
                return request.param("invitecode").isEmpty() ? result(1, "no code", new JSONObject())
                        : result(0, "", request.param("invitecode"));
            default:
                return result(0, "", new JSONObject().fluentPut("num", "0").fluentPut("active", "A1`Activate a code`0")
                        .fluentPut("desc", "Invite friends").fluentPut("invite", "I1`Invite 3 friends`0"));
        }
    }

    /** The account name that a token of this server stands for, or "" for an unknown token. */
    static String passportOfToken(String token) {
        Account account = TOKENS.get(token);
        return account == null ? "" : account.pp;
    }

    private static Account account(GameServer.Request request) {
        return TOKENS.get(request.param("token"));
    }

    private static String login(Account account) {
        String token = "tk" + Long.toHexString(System.nanoTime()) + Integer.toHexString(account.pp.hashCode());
        TOKENS.put(token, account);
        return result(0, "", passport(account, token));
    }

    private static JSONObject passport(Account account, String token) {
        JSONObject obj = new JSONObject();
        obj.put("uid", account.uid);
        obj.put("pp", account.pp);
        obj.put("token", token);
        obj.put("sp", "");
        obj.put("be", account.email);
        return obj;
    }

    private static String expired() {
        return result(1616, "token expired", new JSONObject());
    }

    private static String result(int code, String msg, Object obj) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("msg", msg);
        json.put("obj", obj instanceof JSONObject ? ((JSONObject) obj).toJSONString() : String.valueOf(obj));
        return json.toJSONString();
    }
}

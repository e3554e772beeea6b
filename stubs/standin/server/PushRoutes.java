// Stand-in routes of the push server (npush/<app>/reg.do and remove.do), the update server
// (rest/<channel>/<version>/<app>/checkVersion.do with the APK it offers) and the code-push server
// (the patch packages, also those published in the folder -Dcodepush.dir names): each answer is built
// from the request in the shape that the SDK's reader of that path parses, and from the settings below
// that a test (or an events line) can change.
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PushRoutes {
    /** The newest version code of the app on the update server; an app sending an older one gets an update. */
    public static volatile int latestVersionCode = 0;
    /** How the update server offers a newer version: "1" forced APK, "2" APK with "later", "3"/"4" web page. */
    public static volatile String updateMode = "1";

    private static final Map<String, String> BOUND_TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    private PushRoutes() {
    }

    static void register() {
        GameServer.route("/reg.do", PushRoutes::bindToken);
        GameServer.route("/remove.do", PushRoutes::removeToken);
        GameServer.route("/checkVersion.do", PushRoutes::checkVersion);
        GameServer.routeFile(".apk", PushRoutes::file);
        GameServer.routeFile(".pkg", PushRoutes::file);
    }

    /**
     * Publishes a newer version (an events line calls it: java standin.server.PushRoutes publishVersion 2 2): apps
     * older than versionCode are offered it, in the mode given ("1" forced, "2" with "later", as updateMode).
     */
    public static void publishVersion(int versionCode, String mode) {
        latestVersionCode = versionCode;
        updateMode = mode;
    }

    /** Puts a file (an APK or a code-push package) on the server under its name. */
    public static void putFile(String name, byte[] bytes) {
        FILES.put(name, bytes);
    }

    /** The push token bound to a device, or null. */
    public static String boundToken(String mac) {
        return BOUND_TOKENS.get(mac);
    }

    /** Binding: the token ("token`type") is bound to the device id sent; a token without its type is refused. */
    private static String bindToken(GameServer.Request request) {
        String mac = request.param("mac");
        String token = request.param("token");
        if (!token.contains("`")) {
            return code("1");
        }
        BOUND_TOKENS.put(mac, token);
        return code("0");
    }

    /** Unbinding: the device's token is dropped. */
    private static String removeToken(GameServer.Request request) {
        return code(BOUND_TOKENS.remove(request.param("mac")) != null ? "0" : "1");
    }

    /** Update check: the version code sent (gv) below the newest one gets the update, with its APK and MD5. */
    private static String checkVersion(GameServer.Request request) throws Exception {
        int versionCode = Integer.parseInt(request.param("gv").isEmpty() ? "0" : request.param("gv"));
        JSONObject obj = new JSONObject();
        obj.put("pre_status", "0");
        obj.put("uuid", request.param("uuid").isEmpty() ? "uuid-" + request.param("gv") : request.param("uuid"));
        if (versionCode >= latestVersionCode) {
            obj.put("isForceUpdate", "0");
        } else {
            String apk = "game-" + latestVersionCode + ".apk";
            obj.put("isForceUpdate", updateMode);
            obj.put("forceUpdateUrl", "http://127.0.0.1:" + GameServer.PORT + "/update/" + apk);
            obj.put("fileMd5", FILES.containsKey(apk) ? GameServer.md5(FILES.get(apk)) : "");
            obj.put("info", "Version " + latestVersionCode + " is out.");
        }
        JSONObject result = new JSONObject();
        result.put("code", "0");
        result.put("obj", obj);
        return result.toJSONString();
    }

    /**
     * A file put on the server, else one of that name in the folder that the system property codepush.dir names
     * (the packages published there, as a code-push server serves what was uploaded to it).
     */
    private static byte[] file(GameServer.Request request) throws Exception {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1);
        String folder = System.getProperty("codepush.dir");
        if (FILES.containsKey(name) || folder == null || !new File(folder, name).isFile()) {
            return FILES.get(name);
        }
        return Files.readAllBytes(new File(folder, name).toPath());
    }

    private static String code(String code) {
        JSONObject result = new JSONObject();
        result.put("code", code);
        return result.toJSONString();
    }
}

// Stand-in routes of the game's voice server, which ServerInteraction (com/dratetor/ServerInteraction) calls at the
// domain of the voice component's params: queryPolicy.do hands a signed request a key, a token and the upload and
// download hosts (this server), the upload host keeps the file under its key, the download host gives it back, and
// voiceIdentify.do answers a signed request for a key it holds with the text of the voice; this stand-in has no
// speech recognition, so the text tells the voice's length. Requests are multipart forms, signed with MD5 and the
// game's voice key: a real server holds its own copy; the stand-in asks the voice client in this process.
package standin.server;

import com.alibaba.fastjson.JSONObject;
import com.dratetor.ServerInteraction.ServerInteraction;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

public final class VoiceRoutes {
    /** The key that the requests are signed with. */
    public static volatile Supplier<String> encryptKey = () -> ServerInteraction.getInstance().encryptKey;

    private static final String HOST = "127.0.0.1:" + GameServer.PORT;
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private VoiceRoutes() {
    }

    static void register() {
        GameServer.route("/queryPolicy.do", VoiceRoutes::queryPolicy);
        GameServer.route("/voice/upload", VoiceRoutes::upload);
        GameServer.routeFile("/voice/download", request -> FILES.get(request.param("key")));
        GameServer.route("/voiceIdentify.do", VoiceRoutes::identify);
    }

    /** The voice file that the server holds under the key, or null. */
    public static byte[] file(String key) {
        return FILES.get(key);
    }

    /** Puts a voice file on the server under the key. */
    public static void putFile(String key, byte[] bytes) {
        FILES.put(key, bytes);
    }

    /** A key (relativePath/number_fileName) and a token for the upload of one file. */
    private static String queryPolicy(GameServer.Request request) throws Exception {
        Map<String, String> form = GameServer.multipart(request.body);
        String rate = form.containsKey("rate") ? "rate=" + form.get("rate") : "";
        if (!signed(form, "fileName=" + form.get("fileName") + "gid=" + form.get("gid") + rate
                + "relativePath=" + form.get("relativePath"))) {
            return answer(1, "sign error", null);
        }
        String key = form.get("relativePath") + "/" + COUNTER.incrementAndGet() + "_" + form.get("fileName");
        String token = UUID.randomUUID().toString();
        TOKENS.put(key, token);
        JSONObject obj = new JSONObject();
        obj.put("key", key);
        obj.put("token", token);
        obj.put("upHost", "//" + HOST + "/voice/upload");
        obj.put("downHost", "http://" + HOST + "/voice/download?key=");
        return answer(0, "success", obj);
    }

    /** Keeps the file under the key that its token was given for. */
    private static String upload(GameServer.Request request) {
        Map<String, String> form = GameServer.multipart(request.body);
        String key = form.get("key");
        if (key == null || !form.get("token").equals(TOKENS.get(key)) || !form.containsKey("file")) {
            throw new IllegalArgumentException("no upload token for " + key);
        }
        FILES.put(key, form.get("file").getBytes(StandardCharsets.ISO_8859_1));
        JSONObject result = new JSONObject();
        result.put("key", key);
        return result.toJSONString();
    }

    /** The text of a voice that the server holds: its length (the AMR-WB header, then frames of 20 ms). */
    private static String identify(GameServer.Request request) throws Exception {
        Map<String, String> form = GameServer.multipart(request.body);
        String key = form.get("key");
        if (!signed(form, "key=" + key)) {
            return answer(1, "sign error", null);
        }
        byte[] voice = FILES.get(key);
        if (voice == null) {
            return answer(2, "voice not found", null);
        }
        float seconds = Math.max(0, voice.length - 9) / 640 * 0.02f;
        return answer(0, "success", String.format(Locale.ROOT, "a voice of %.2f seconds", seconds));
    }

    private static boolean signed(Map<String, String> form, String text) throws Exception {
        return GameServer.md5((text + encryptKey.get()).getBytes(StandardCharsets.UTF_8)).equals(form.get("sign"));
    }

    private static String answer(int code, String msg, Object obj) {
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("msg", msg);
        result.put("obj", obj);
        return result.toJSONString();
    }
}

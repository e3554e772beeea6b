// Stand-in routes of the game's voice server, which ServerInteraction (com/dratetor/ServerInteraction) calls at the
// domain of the voice component's params: queryPolicy.do hands a signed request a key, a token and the upload and
// download hosts (this server), the upload host keeps the file under its key, the download host gives it back, and
// voiceIdentify.do answers a signed request for a key it holds with the text of the voice; this stand-in has no
// speech recognition, so the text tells the voice's length. Requests are multipart forms, signed with MD5 and the
// game's voice key: a real server holds its own copy; the stand-in asks the voice client in this process.
package standin.server;

import com.alibaba.fastjson.JSONObject;
import com.dratetor.ServerInteraction.ServerInteraction;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VoiceRoutes {
    /** The key that the requests are signed with. */
    public static volatile Supplier<String> encryptKey = () -> ServerInteraction.getInstance().encryptKey;

    private static final String HOST = "127.0.0.1:" + GameServer.PORT;
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final AtomicInteger COUNTER = new AtomicInteger();
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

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
        Map<String, String> form = multipart(request.body);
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
        Map<String, String> form = multipart(request.body);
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
        Map<String, String> form = multipart(request.body);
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
        byte[] digest = MessageDigest.getInstance("MD5").digest((text + encryptKey.get()).getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest)).equals(form.get("sign"));
    }

    private static String answer(int code, String msg, Object obj) {
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("msg", msg);
        result.put("obj", obj);
        return result.toJSONString();
    }

    /** The parts of a multipart/form-data body by name (the file's bytes as ISO-8859-1 text); the body's first line is its boundary. */
    private static Map<String, String> multipart(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("\r\n")) {
            text = "\r\n" + text;
        }
        String delimiter = text.substring(0, text.indexOf("\r\n", 2));
        Map<String, String> parts = new HashMap<>();
        for (String part : text.split(Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(headerEnd < 0 ? "" : part.substring(0, headerEnd));
            if (name.find()) {
                String value = part.substring(headerEnd + 4);
                parts.put(name.group(1), name.group(1).equals("file") ? value
                        : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return parts;
    }
}

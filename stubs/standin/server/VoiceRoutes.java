// Stand-in routes of the game's voice server (the file server that ServerInteraction signs its requests for, at the
// "p1" domain of the voice plugin's parameters): queryPolicy.do hands a signed request a key, a token and the hosts,
// the upload host keeps the file under its key, and the download host gives it back. Requests are multipart forms,
// signed with the voice plugin's key ("p2"; unity/assets/sdk.xml gives KEY). Speech recognition (voiceIdentify.do,
// the translate) has no stand-in here.
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class VoiceRoutes {
    /** The voice plugin's signing key ("p2" of sdkParams_voice). */
    public static final String KEY = "local-voice-key";

    /** The uploaded voices, by key. */
    public static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private VoiceRoutes() {
    }

    static void register() {
        GameServer.route("/queryPolicy.do", VoiceRoutes::policy);
        GameServer.route("/voice-upload", VoiceRoutes::upload);
        GameServer.routeFile(".amr", request -> FILES.get(request.path.substring(request.path.indexOf("/voice/") + 7)));
    }

    private static String policy(GameServer.Request request) throws Exception {
        Map<String, String> form = multipart(request.body);
        String rate = form.containsKey("rate") ? "rate=" + form.get("rate") : "";
        String signed = "fileName=" + form.get("fileName") + "gid=" + form.get("gid") + rate + "relativePath=" + form.get("relativePath") + KEY;
        if (!md5(signed).equals(form.get("sign"))) {
            return new JSONObject().fluentPut("code", 1).fluentPut("msg", "sign error").toJSONString();
        }
        String key = form.get("relativePath") + "/" + COUNTER.incrementAndGet() + "_" + form.get("fileName");
        String token = UUID.randomUUID().toString();
        TOKENS.put(key, token);
        String host = "//127.0.0.1:" + GameServer.PORT;
        return new JSONObject().fluentPut("code", 0).fluentPut("msg", "success").fluentPut("obj", new JSONObject()
                .fluentPut("key", key).fluentPut("token", token)
                .fluentPut("upHost", host + "/voice-upload").fluentPut("downHost", "http:" + host + "/voice/")).toJSONString();
    }

    private static String upload(GameServer.Request request) {
        Map<String, String> form = multipart(request.body);
        String key = form.get("key");
        if (key == null || !form.get("token").equals(TOKENS.get(key)) || !form.containsKey("file")) {
            throw new IllegalArgumentException("no upload policy for " + key);
        }
        FILES.put(key, form.get("file").getBytes(StandardCharsets.ISO_8859_1));
        return new JSONObject().fluentPut("key", key).toJSONString();
    }

    /** The parts of a multipart/form-data body by name (the body's first line is its boundary), as ISO-8859-1 text. */
    private static Map<String, String> multipart(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String first = text.stripLeading();
        String boundary = first.substring(0, Math.max(first.indexOf("\r\n"), 0));
        Map<String, String> parts = new HashMap<>();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (headerEnd < 0 || name < 0 || name > headerEnd) {
                continue;
            }
            String value = part.substring(headerEnd + 4);
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
        return parts;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}

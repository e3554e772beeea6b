// Stand-in for Twitter's API (api.twitter.com, which can't be reached here): twitter4j comes to it through its own
// settings (src/test/resources/twitter4j.properties). It answers OAuth 1.0a's request-token, authorize and
// access-token steps and the status update, each from the request: the OAuth values in its Authorization header or
// its form. The authorize page is the player's: its answer (ok or cancel) sends the browser to the app's callback.
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TwitterRoutes {
    private static final Pattern OAUTH_VALUE = Pattern.compile("(\\w+)=\"([^\"]*)\"");
    /** Request token to {consumer key, callback, verifier once the player allowed it}. */
    private static final Map<String, String[]> REQUEST_TOKENS = new ConcurrentHashMap<>();
    /** Access token to the screen name of its user. */
    private static final Map<String, String> ACCESS_TOKENS = new ConcurrentHashMap<>();
    private static final AtomicLong STATUSES = new AtomicLong();
    private static volatile String lastTweet = "";

    private TwitterRoutes() {
    }

    static void register() {
        GameServer.route("/twitter/oauth/request_token", TwitterRoutes::requestToken);
        GameServer.route("/twitter/oauth/authorize", TwitterRoutes::authorize);
        GameServer.route("/twitter/oauth/access_token", TwitterRoutes::accessToken);
        GameServer.route("/twitter/1.1/statuses/update.json", TwitterRoutes::updateStatus);
    }

    /** The last tweet posted, as "@screen name: text" (an events line prints it). */
    public static String lastTweet() {
        return lastTweet;
    }

    /** Request token: a new token for the app's consumer key, kept with the callback the app asked for. */
    private static String requestToken(GameServer.Request request) {
        Map<String, String> oauth = oauth(request);
        String key = oauth.getOrDefault("oauth_consumer_key", "");
        if (key.isEmpty()) {
            throw new IllegalArgumentException("no consumer key");
        }
        String token = "rt" + hex(key + oauth.get("oauth_nonce"));
        REQUEST_TOKENS.put(token, new String[] {key, oauth.getOrDefault("oauth_callback", request.param("oauth_callback")), null});
        return "oauth_token=" + token + "&oauth_token_secret=s" + hex(token) + "&oauth_callback_confirmed=true";
    }

    /** The authorize page, as the player answers it: the callback address the browser goes to next. */
    private static String authorize(GameServer.Request request) {
        String token = request.param("oauth_token");
        String[] asked = REQUEST_TOKENS.get(token);
        if (asked == null) {
            throw new IllegalArgumentException("unknown request token");
        }
        if (!"ok".equals(request.param("answer"))) {
            return asked[1] + "?denied=" + token;
        }
        asked[2] = "v" + hex(token);
        return asked[1] + "?oauth_token=" + token + "&oauth_verifier=" + asked[2];
    }

    /** Access token: a request token that the player allowed, with its verifier, gives the user's token. */
    private static String accessToken(GameServer.Request request) {
        Map<String, String> oauth = oauth(request);
        String[] asked = REQUEST_TOKENS.get(oauth.getOrDefault("oauth_token", ""));
        String verifier = oauth.getOrDefault("oauth_verifier", request.param("oauth_verifier"));
        if (asked == null || asked[2] == null || !asked[2].equals(verifier)) {
            throw new IllegalArgumentException("request token not authorized");
        }
        REQUEST_TOKENS.remove(oauth.get("oauth_token"));
        long userId = Long.parseLong(hex(asked[0]), 16);
        String screenName = "player" + userId;
        String token = userId + "-" + hex(asked[2]);
        ACCESS_TOKENS.put(token, screenName);
        return "oauth_token=" + token + "&oauth_token_secret=s" + hex(token) + "&user_id=" + userId
                + "&screen_name=" + screenName;
    }

    /** Status update: the user of the access token tweets the status sent. */
    private static String updateStatus(GameServer.Request request) {
        String screenName = ACCESS_TOKENS.get(oauth(request).getOrDefault("oauth_token", ""));
        if (screenName == null || request.param("status").isEmpty()) {
            throw new IllegalArgumentException(screenName == null ? "unknown access token" : "empty status");
        }
        // The same status sent twice is taken again here, unlike Twitter, which refuses a
        // duplicate status.
        lastTweet = "@" + screenName + ": " + request.param("status");
        JSONObject status = new JSONObject();
        status.put("id", STATUSES.incrementAndGet());
        status.put("text", request.param("status"));
        return status.toJSONString();
    }

    /** The OAuth values of the request's Authorization header (oauth_callback and oauth_verifier come in the form). */
    private static Map<String, String> oauth(GameServer.Request request) {
        Map<String, String> values = new LinkedHashMap<>();
        // Only the values are read, and oauth_signature is never checked here. Twitter, unlike
        // this stub, answers 401 to a request whose signature does not match the consumer and
        // token secrets.
        Matcher matcher = OAUTH_VALUE.matcher(request.headers.getOrDefault("Authorization", ""));
        while (matcher.find()) {
            values.put(matcher.group(1), URLDecoder.decode(matcher.group(2), StandardCharsets.UTF_8));
        }
        return values;
    }

    private static String hex(String text) {
        return Integer.toHexString(String.valueOf(text).hashCode() & 0x7fffffff);
    }
}

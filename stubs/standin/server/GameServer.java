// Stand-in for the game's servers (the game server behind request/RequestHelper, and the other servers the SDK
// calls): a plain HTTP server on a loopback port that assets/sdk.xml points at. Each path answers in the shape its
// reader in the SDK parses, built from the request it got; every request is kept so that a test can read it.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GameServer {
    /** The port that assets/sdk.xml names. */
    public static final int PORT = 18080;

    /** One request as the server got it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;
        /** The request's headers, each with its first value. */
        public final Map<String, String> headers = new LinkedHashMap<>();

        Request(String method, String path, Map<String, String> params, byte[] body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }

    /** The answer to one path. */
    public interface Route {
        String answer(Request request) throws Exception;
    }

    /** The answer to one path, as bytes (a file). */
    public interface FileRoute {
        byte[] answer(Request request) throws Exception;
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static final Map<String, FileRoute> FILE_ROUTES = new ConcurrentHashMap<>();
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final List<Request> RECEIVED = Collections.synchronizedList(new ArrayList<>());
    private static HttpServer server;

    static {
        GameRoutes.register();
        PushRoutes.register();
        CollectRoutes.register();
        AccountRoutes.register();
        ScreenRoutes.register();
        CrashRoutes.register();
        VoiceRoutes.register();
        TwitterRoutes.register();
    }

    private GameServer() {
    }

    /** Answers every request whose path ends with the suffix; gives the route that answered it before. */
    public static Route route(String suffix, Route route) {
        return ROUTES.put(suffix, route);
    }

    /** Answers every request whose path ends with the suffix with the bytes the route gives. */
    public static void routeFile(String suffix, FileRoute route) {
        FILE_ROUTES.put(suffix, route);
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", GameServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static List<Request> received() {
        synchronized (RECEIVED) {
            return new ArrayList<>(RECEIVED);
        }
    }

    /** The last request whose path ends with the suffix, or null. */
    public static Request last(String suffix) {
        List<Request> all = received();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.endsWith(suffix)) {
                return all.get(i);
            }
        }
        return null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            try {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            } catch (IllegalArgumentException e) {
                // A body sent with the default type that is no form (the crash reporter's packets) adds no params.
            }
        }
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(exchange.getRequestMethod(), path, params, body);
        exchange.getRequestHeaders().forEach((key, values) -> request.headers.put(key, values.get(0)));
        RECEIVED.add(request);
        int status = 404;
        String answer = "";
        byte[] file = null;
        for (Map.Entry<String, FileRoute> entry : FILE_ROUTES.entrySet()) {
            if (path.endsWith(entry.getKey())) {
                try {
                    file = entry.getValue().answer(request);
                    status = file == null ? 404 : 200;
                } catch (Exception e) {
                    status = 500;
                }
                break;
            }
        }
        for (Map.Entry<String, Route> entry : ROUTES.entrySet()) {
            if (path.endsWith(entry.getKey())) {
                try {
                    answer = entry.getValue().answer(request);
                    status = 200;
                } catch (Exception e) {
                    status = 500;
                    answer = String.valueOf(e.getMessage());
                }
                break;
            }
        }
        byte[] out = file != null ? file : answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The lower-case hex MD5 of the bytes, as the SDK's signatures and file checks write it. */
    static String md5(byte[] bytes) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    /**
     * The parts of a multipart/form-data body by name: a part named "file" as its bytes in ISO-8859-1 text, the others
     * as UTF-8 text; the body's first line is its boundary.
     */
    static Map<String, String> multipart(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("\r\n")) {
            text = "\r\n" + text;
        }
        String delimiter = text.substring(0, text.indexOf("\r\n", 2));
        Map<String, String> parts = new LinkedHashMap<>();
        for (String part : text.split(Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(headerEnd < 0 ? "" : part.substring(0, headerEnd));
            if (name.find()) {
                String value = part.substring(headerEnd + 4);
                parts.put(name.group(1), name.group(1).equals("file") ? value
                        : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return parts;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

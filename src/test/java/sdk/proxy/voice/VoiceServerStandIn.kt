package sdk.proxy.voice

import com.alibaba.fastjson.JSONObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Stand-in for the game's voice server on 127.0.0.1 (a free port): queryPolicy.do hands out a key,
 * an upload host and a download host for a signed request, the upload host keeps the file under
 * its key, the download host gives it back, and voiceIdentify.do answers a signed request for a
 * key it holds with [transcript]. Requests are multipart forms, as ServerInteraction sends them.
 */
class VoiceServerStandIn(private val encryptKey: String, private val transcript: String) : AutoCloseable {

    /** The uploaded files, by key. */
    val files = ConcurrentHashMap<String, ByteArray>()
    private val tokens = ConcurrentHashMap<String, String>()
    private val counter = AtomicInteger()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** Host and port, as the voice component's "p1" init parameter takes it. */
    val domain: String get() = "127.0.0.1:${server.address.port}"

    init {
        server.createContext("/rest/upload/v1/amrVoice/queryPolicy.do") { exchange ->
            val form = multipart(exchange)
            val sign = md5("fileName=${form.text("fileName")}gid=${form.text("gid")}" +
                    (if (form.containsKey("rate")) "rate=${form.text("rate")}" else "") +
                    "relativePath=${form.text("relativePath")}$encryptKey")
            if (sign != form.text("sign")) {
                json(exchange, JSONObject().fluentPut("code", 1).fluentPut("msg", "sign error"))
            } else {
                val key = "${form.text("relativePath")}/${counter.incrementAndGet()}_${form.text("fileName")}"
                val token = UUID.randomUUID().toString()
                tokens[key] = token
                json(exchange, JSONObject().fluentPut("code", 0).fluentPut("msg", "success").fluentPut("obj",
                    JSONObject().fluentPut("key", key).fluentPut("token", token)
                        .fluentPut("upHost", "//$domain/upload").fluentPut("downHost", "http://$domain/voice/")))
            }
        }
        server.createContext("/upload") { exchange ->
            val form = multipart(exchange)
            val key = form.text("key")
            val file = form["file"]
            if (tokens[key] == null || tokens[key] != form.text("token") || file == null) {
                reply(exchange, 403, ByteArray(0))
            } else {
                files[key] = file
                json(exchange, JSONObject().fluentPut("key", key))
            }
        }
        server.createContext("/voice/") { exchange ->
            val file = files[exchange.requestURI.path.removePrefix("/voice/")]
            if (file == null) reply(exchange, 404, "no such voice".toByteArray()) else reply(exchange, 200, file)
        }
        server.createContext("/rest/upload/v1/voiceIdentify.do") { exchange ->
            val form = multipart(exchange)
            val key = form.text("key")
            when {
                md5("key=$key$encryptKey") != form.text("sign") ->
                    json(exchange, JSONObject().fluentPut("code", 1).fluentPut("msg", "sign error"))
                files.containsKey(key) ->
                    json(exchange, JSONObject().fluentPut("code", 0).fluentPut("msg", "success").fluentPut("obj", transcript))
                else -> json(exchange, JSONObject().fluentPut("code", 2).fluentPut("msg", "voice not found"))
            }
        }
        server.start()
    }

    override fun close() = server.stop(0)

    private fun Map<String, ByteArray>.text(name: String) = this[name]?.toString(Charsets.UTF_8) ?: ""

    /** The parts of a multipart/form-data body, by name. */
    private fun multipart(exchange: HttpExchange): Map<String, ByteArray> {
        val boundary = exchange.requestHeaders.getFirst("Content-Type").substringAfter("boundary=")
        val body = exchange.requestBody.readBytes().toString(Charsets.ISO_8859_1)
        val parts = mutableMapOf<String, ByteArray>()
        for (part in body.split("--$boundary")) {
            val headerEnd = part.indexOf("\r\n\r\n")
            if (headerEnd < 0) continue
            val name = Regex("name=\"([^\"]*)\"").find(part.substring(0, headerEnd))?.groupValues?.get(1) ?: continue
            parts[name] = part.substring(headerEnd + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }
        return parts
    }

    private fun json(exchange: HttpExchange, body: JSONObject) = reply(exchange, 200, body.toJSONString().toByteArray())

    private fun reply(exchange: HttpExchange, status: Int, body: ByteArray) {
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun md5(text: String) =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}

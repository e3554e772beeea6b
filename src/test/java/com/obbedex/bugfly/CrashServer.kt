package com.obbedex.bugfly

import com.obbedex.bugfly.core.cypher.CipherAES
import com.obbedex.bugfly.core.cypher.CipherGzip
import com.obbedex.bugfly.packages.Crash
import com.obbedex.bugfly.packages.CrashList
import com.obbedex.bugfly.packages.Envelope
import com.obbedex.bugfly.packages.EnvelopeDetail
import com.obbedex.bugfly.packages.Request
import com.obbedex.bugfly.packages.Response
import com.obbedex.bugfly.serialize.SerializeStream
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Crash server stand-in on 127.0.0.1: opens each upload with the session key it is given (a real
 * server takes it from the raKey header with its private RSA key), keeps the requests and the
 * crashes in them, and answers result 0.
 */
class CrashServer(private val sessionKey: () -> ByteArray) {

    val requests = CopyOnWriteArrayList<Request>()
    val crashes = CopyOnWriteArrayList<Crash>()
    val errors = CopyOnWriteArrayList<Throwable>()

    /** Called for each crash before the answer goes out. */
    var onCrash: (Crash) -> Unit = {}

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange -> answer(exchange) }
        start()
    }

    val url: String get() = "http://127.0.0.1:${server.address.port}/bugfly/report/android"

    private fun answer(exchange: HttpExchange) {
        try {
            val aes = CipherAES().setTransformation("AES/GCM/NoPadding").setKey(sessionKey())
            val envelope = Envelope().apply {
                fromPacket(CipherGzip().decrypt(aes.decrypt(exchange.requestBody.readBytes())))
            }
            val detail = EnvelopeDetail().apply { from(envelope.sBuffer) }
            val request = Request().apply { fromPacket(detail.paper["detail"]) }
            requests += request
            if (request.cmd == 830) {
                CrashList().apply { from(request.sBuffer) }.list.forEach { onCrash(it); crashes += it }
            }
            val response = SerializeStream().apply { write(Response(), 0) }.toBuffer()
            val answer = Envelope().apply {
                sBuffer = EnvelopeDetail().apply { paper = mapOf("detail" to response) }.toByteArray()
            }.toPacket()
            val body = aes.encrypt(CipherGzip().encrypt(answer))
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        } catch (e: Throwable) {
            errors += e
            exchange.sendResponseHeaders(500, -1)
            exchange.close()
        }
    }

    fun stop() = server.stop(0)
}

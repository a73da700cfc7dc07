/*
 * Stand-in for the feedback backend (stubs/, not part of the app): POST /feedback takes the app's JSON,
 * checks each field, keeps the good ones in memory (received) and answers in plain text:
 * 200 "反馈已收到：<n>" or 400 with what is wrong.
 * Start: main class feedback.server.FeedbackServerKt, optional port argument (default 8089).
 */
package feedback.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class FeedbackServer {
    val received: MutableList<JsonObject> = java.util.Collections.synchronizedList(mutableListOf())
    private var server: HttpServer? = null

    /** Port 0 takes a free port; returns the port it listens on. */
    fun start(port: Int): Int {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/feedback") { handle(it) }
        http.start()
        server = http
        return http.address.port
    }

    fun stop() {
        server?.stop(0)
    }

    private fun handle(exchange: HttpExchange) {
        val feedback = runCatching {
            JsonParser.parseString(exchange.requestBody.bufferedReader().readText()).asJsonObject
        }.getOrNull()
        val error = when {
            exchange.requestMethod != "POST" -> "只接受POST"
            feedback == null -> "请求不是JSON对象"
            else -> check(feedback)
        }
        if (error == null) received.add(feedback!!)
        val answer = (error ?: "反馈已收到：${received.size}").toByteArray()
        exchange.responseHeaders.add("Content-Type", "text/plain; charset=utf-8")
        exchange.sendResponseHeaders(if (error == null) 200 else 400, answer.size.toLong())
        exchange.responseBody.use { it.write(answer) }
    }

    private fun check(feedback: JsonObject): String? {
        fun text(name: String) = feedback.get(name)?.takeIf { it.isJsonPrimitive }?.asString
        return when {
            text("content").isNullOrBlank() -> "反馈内容不能为空"
            text("contactInformation")?.matches(Regex("\\d{11}")) != true -> "联系方式应为11位数字"
            text("feedbackType") !in listOf("1", "2", "3", "99") -> "反馈类型无效"
            else -> listOf("appSource", "appVersion", "deviceId").firstOrNull { text(it).isNullOrBlank() }?.let { "缺少$it" }
        }
    }
}

fun main(args: Array<String>) {
    val port = FeedbackServer().start(args.firstOrNull()?.toInt() ?: 8089)
    println("feedback server on http://127.0.0.1:$port/feedback")
}

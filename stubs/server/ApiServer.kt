// Stand-in for the app's backend server, which can't be had: a small in-memory HTTP server on a loopback
// port that answers the calls the client makes (API host and login widget), per user, with no canned answers.
// Outside services (sign-in, OCR, e-mail/SMS, e-signature, ident, tax export, CRM) are plain stand-ins here.
package server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import io.dorbenor.shared.logging.LogLevel
import io.dorbenor.shared.logging.LogMessage
import io.dorbenor.shared.logging.LogWriter
import io.dorbenor.shared.logging.LoggerFactory
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** An error answered as ErrorMessageDTO with the HTTP status. */
class ApiError(val status: Int, val apiError: String, message: String) : Exception(message)

class Reply(val status: Int, val contentType: String?, val body: ByteArray, val headers: Map<String, String> = emptyMap())

fun jsonReply(json: JsonElement, status: Int = 200) = Reply(status, "application/json; charset=utf-8", json.toString().toByteArray())

fun noContent() = Reply(204, null, ByteArray(0))

val json = Json { ignoreUnknownKeys = true; isLenient = true }

/** One request: method, decoded path segments, query, headers and the whole body. */
class Call(private val exchange: HttpExchange, val store: Store, val baseUrl: String) {
    val method: String = exchange.requestMethod.uppercase()
    val segments: List<String> = exchange.requestURI.rawPath.split('/').filter { it.isNotEmpty() }.map { decode(it) }
    val query: Map<String, String> = (exchange.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }
        .associate { URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8) }
    val body: ByteArray = exchange.requestBody.readBytes()
    val params = HashMap<String, String>()

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)
    fun param(name: String): String = params.getValue(name)

    fun jsonBody(): JsonObject = try {
        json.parseToJsonElement(body.toString(Charsets.UTF_8)) as JsonObject
    } catch (e: Exception) {
        throw ApiError(400, "InvalidRequest", "The request body is not a JSON object")
    }

    /** The bearer token; the scheme is matched case-insensitively (Glide sends "bearer"). */
    val bearer: String? = (header("Authorization") ?: "").let { auth ->
        if (auth.length > 7 && auth.substring(0, 7).equals("bearer ", ignoreCase = true)) auth.substring(7).trim() else null
    }

    /** The signed-in user. */
    val person: User by lazy {
        bearer?.let { store.userForSession(it) } ?: throw ApiError(401, "AuthenticationRequired", "A valid bearer token is required")
    }

    /** The account that the signed-in user works on: a team member's is the team's. */
    val user: User by lazy { person.team ?: person }

    /** A path segment: "+" stays "+" there. */
    private fun decode(s: String) = URLDecoder.decode(s.replace("+", "%2B"), Charsets.UTF_8)
}

class Route(val method: String, val pattern: List<String>, val handler: (Call) -> Reply)

class Routes {
    val list = ArrayList<Route>()

    /** Segments like {id} bind a value; a last segment "**" matches any rest. */
    fun route(method: String, path: String, handler: (Call) -> Reply) {
        list += Route(method, path.split('/').filter { it.isNotEmpty() }, handler)
    }

    fun find(call: Call): Route? = list.firstOrNull { r ->
        if (r.method != call.method && !(r.method == "GET" && call.method == "HEAD")) return@firstOrNull false
        val wildcard = r.pattern.lastOrNull() == "**"
        val fixed = if (wildcard) r.pattern.dropLast(1) else r.pattern
        if (if (wildcard) call.segments.size < fixed.size else call.segments.size != fixed.size) return@firstOrNull false
        call.params.clear()
        fixed.indices.all { i ->
            val p = fixed[i]
            if (p.startsWith("{")) { call.params[p.trim('{', '}')] = call.segments[i]; true } else p == call.segments[i]
        }
    }
}

class ApiServer(private val port: Int = 0) {
    companion object {
        init {
            // The shared model's logging, as a server sets it up, before the server makes any logger (each keeps the
            // writer it was created with; the app's default writer reads Android's build).
            LoggerFactory.initLogWriter(object : LogWriter {
                override fun write(logMessage: LogMessage) = println(logMessage)
                override fun write(error: Throwable, logMessage: LogMessage) = println("$logMessage: $error")
                override fun loggerLevel(loggerName: String) = LogLevel.WARNING
            })
        }
    }

    val store = Store()
    private var http: HttpServer? = null
    private var executor: ExecutorService? = null
    private val routes = Routes()

    /** Where the API is: the app's API_BASE_URL; the sign-in stand-in is at [loginWidgetUrl]. */
    lateinit var baseUrl: String
        private set
    val loginWidgetUrl: String get() = "$baseUrl/$LOGIN_WIDGET_PATH"
    val webappUrl: String get() = "$baseUrl/$WEBAPP_PATH"

    init {
        routes.accountRoutes()
        routes.syncRoutes()
        routes.documentRoutes()
        routes.conversationRoutes()
        routes.boxAndCompanyRoutes()
        routes.companyRoutes()
        routes.companySideRoutes()
        routes.outsideServiceRoutes()
    }

    fun start(): ApiServer {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        baseUrl = "http://127.0.0.1:${server.address.port}"
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        executor = Executors.newFixedThreadPool(8).also { server.executor = it }
        server.start()
        http = server
        return this
    }

    fun stop() {
        http?.stop(0)
        executor?.shutdownNow()
        http = null
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val call = Call(exchange, store, baseUrl)
            val route = routes.find(call)
                ?: throw ApiError(404, "ValueNotFound", "No such endpoint: ${call.method} /${call.segments.joinToString("/")}")
            synchronized(store) { route.handler(call) }
        } catch (e: ApiError) {
            errorReply(e.status, e.apiError, e.message ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is IllegalArgumentException || e is IllegalStateException) errorReply(400, "InvalidRequest", e.toString())
            else errorReply(500, "GeneralException", e.toString())
        }
        reply.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
        reply.contentType?.let { exchange.responseHeaders.add("Content-Type", it) }
        val empty = reply.body.isEmpty() || exchange.requestMethod.equals("HEAD", ignoreCase = true)
        exchange.sendResponseHeaders(reply.status, if (empty) -1 else reply.body.size.toLong())
        if (!empty) exchange.responseBody.write(reply.body)
    }

    private fun errorReply(status: Int, apiError: String, message: String) = jsonReply(buildJsonObject {
        put("apiError", apiError)
        put("errorMessage", message)
    }, status)
}

/** Starts the server: the argument is the port (0 or none = any free port); prints the base URL. */
fun main(args: Array<String>) {
    val server = ApiServer(args.firstOrNull()?.toIntOrNull() ?: 0).start()
    println("Server running at ${server.baseUrl}; point the app at it with -Dapi-base-url=${server.baseUrl} -Dlogin-widget-url=${server.loginWidgetUrl} -Dwebapp-base-url=${server.webappUrl}")
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    Thread.currentThread().join()
}

/*
 * Builds HTTP requests against a base API URL with Ktor, runs them, and returns decoded results or
 * Operation wrappers. The Operation methods turn a path string or segment array into a call(vararg
 * paths), which builds the request through buildCall and httpRequestBuilder. It then hands off to
 * call(builder, type, nullFor404), which opens a new client for that request and closes it
 * afterwards. Subclasses supply the base URL, language, bearer token and CSRF token, which are
 * read each time a request is built. Failed responses become ApiException or
 * ServerResponseException, and other failures become OfflineException when the device reports no
 * network.
 */
package io.dorbenor.shared.http.ktor

import io.dorbenor.core.shared.enums.Language
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.domain.dtos.ErrorMessageDTO
import io.dorbenor.shared.http.apiCalls.ApiException
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.serialization.ObjectMapper
import io.dorbenor.shared.utils.CLIENT_NAME
import io.dorbenor.shared.utils.CLIENT_VERSION
import io.dorbenor.shared.utils.NetworkStatusProvider
import io.dorbenor.shared.utils.PLATFORM
import io.dorbenor.shared.utils.extensions.isTimeoutException
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.observer.ResponseObserver
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.appendEncodedPathSegments
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.parseQueryString
import io.ktor.http.takeFrom
import io.ktor.serialization.kotlinx.json.json
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo
import io.ktor.util.reflect.typeInfoImpl
import io.ktor.utils.io.core.use
import java.util.concurrent.CancellationException
import kotlin.reflect.KClass

/**
 * Subclasses must provide the abstract values; the open members are hooks with defaults that are
 * read whenever a client or request is built.
 */
abstract class BaseKtorHttpHelper {
    private val log = getLogger(this)
    /**
     * Sent as "Bearer <token>" in the Authorization header when non-null.
     */
    abstract val authToken: String?
    abstract val baseApiUrl: String
    abstract val language: Language
    /**
     * Sent as the X-XSRF-TOKEN header when non-null, and masked in failed-response logs.
     */
    abstract val csrfToken: String?

    private val networkStatusProvider = NetworkStatusProvider()

    /**
     * Read each time a client is configured, so a subclass override applies to every later call.
     */
    open val logLevel = LogLevel.BODY
    /**
     * Runs after the URL and method are set but before the per-call settings and the language and
     * auth headers.
     */
    open fun modifyRequest(builder: HttpRequestBuilder) = Unit

    /**
     * A null engine makes getHttpClient fall back to HttpClient() with Ktor's default engine.
     */
    open val defaultEngine: HttpClientEngine?
        get() = null

    /**
     * Computed once per instance, on first use, from the client name, platform and version
     * constants.
     */
    open val userAgent: String by lazy { "$CLIENT_NAME for $PLATFORM(v$CLIENT_VERSION)" }

    // Returns null for a 404 if nullFor404 is set and the expected type is nullable
    internal suspend fun <T> call(builder: HttpRequestBuilder, type: TypeInfo, nullFor404: Boolean = false): T = getHttpClient().use { client ->
        try {
            // The HttpClientCall is kept so the body can be read again through it after the status
            // checks.
            val response = client.request(builder).call

            // Both conditions are needed: a 404 for a non-nullable type skips this branch and is
            // thrown as an error below.
            if (nullFor404 && type.kotlinType?.isMarkedNullable == true && response.response.status == HttpStatusCode.NotFound) {
                @Suppress("UNCHECKED_CAST")
                return@use null as T
            }

            if (response.response.status.isSuccess()) {
                @Suppress("UNCHECKED_CAST")
                return@use response.body(type) as T
            } else throw try {
                // prefer the server's error description, fall back to the raw response body
                ApiException(response.response.body<ErrorMessageDTO>().copy(response.response.status.value))
            } catch (e: Exception) {
                // Used when the error body does not parse as ErrorMessageDTO; the raw text is kept
                // in the exception.
                ServerResponseException(response.response, response.response.bodyAsText())
            }
        } catch (e: ApiException) {
            // Rethrown unchanged so that server-reported errors are not turned into
            // OfflineException below.
            throw e
        } catch (e: ServerResponseException) {
            throw e
        } catch (exception: Throwable) {
            val url = "${builder.url}"
            val isOnline = isOnline()
            // Any other failure, such as a timeout or I/O error, is logged together with the
            // network state.
            log.warn { "Ktor call $url failed with error $exception, isOnline: $isOnline" }
            // When offline, the original cause is replaced by OfflineException; when online, it
            // propagates as is.
            throw if (isOnline) exception else OfflineException()
        }
    }

    fun isOnline() = networkStatusProvider.isOnline()

    /**
     * Each call returns a new client that the caller must close, as call(builder, ...) does with
     * use.
     */
    fun getHttpClient(): HttpClient {
        return defaultEngine?.let { HttpClient(it) { applyDefaultConfig() } } ?: HttpClient() { applyDefaultConfig() }
    }

    fun HttpClientConfig<*>.applyDefaultConfig() {
        // Sends Ktor's own request and response logging to this class's logger at debug level.
        install(Logging) {
            logger = object : Logger {
                override fun log(message: String) {
                    this@BaseKtorHttpHelper.log.debug { message }
                }
            }
            level = logLevel
        }

        // Retries 5xx responses up to 2 times; exceptions are retried only while online, and only
        // if they are timeouts or not cancellations, 4xx errors or ApiException.
        install(HttpRequestRetry) {
            retryOnServerErrors(maxRetries = 2)
            retryOnExceptionIf(maxRetries = 2) { _, cause ->
                isOnline()
                    && (
                        cause.isTimeoutException()
                            || (cause !is CancellationException
                                && cause !is ClientRequestException // 4xx error
                                && cause !is ApiException
                                )
                        )
            }
            // Linear backoff: the first retry waits 2000 ms and the second 4000 ms.
            delayMillis { retry ->
                retry * 2000L
            }
            // Tags each retried request with its retry number so the server can see repeated
            // attempts.
            modifyRequest { request ->
                log.warn { "Ktor call ${request.url} - retry $retryCount - cause $cause - online ${isOnline()}" }
                request.headers.append("x-retry-count", retryCount.toString())
            }
        }

        install(HttpTimeout) {
            // The total request and connect timeouts are 60 000 ms, and the socket timeout is half
            // of that, 30 000 ms.
            with(60_000) {
                requestTimeoutMillis = toLong()
                connectTimeoutMillis = toLong()
                socketTimeoutMillis = (this / 2).toLong()
            }
        }

        install(ContentNegotiation) {
            // Bodies are encoded and decoded with the shared JSON configuration, both for payloads
            // and for ErrorMessageDTO.
            json(ObjectMapper.jsonConfig)
        }

        install(UserAgent) {
            agent = userAgent
        }

        // Only non-2xx responses are logged here, with their timing, headers, protocol version and
        // network state.
        install(ResponseObserver) {
            onResponse { response ->
                if (!response.status.isSuccess()) {
                    // The time in milliseconds between sending the request and receiving the
                    // response.
                    val readTime = response.responseTime.timestamp - response.requestTime.timestamp
                    log.warn {
                        // credentials are masked so they don't end up in the log
                        val headers = response.request.headers.entries().joinToString(prefix = "[", postfix = "]") { (name, values) ->
                            if (name.equals(HttpHeaders.Authorization, ignoreCase = true) || name.equals("X-XSRF-TOKEN", ignoreCase = true)) "$name=***" else "$name=$values"
                        }
                        "Ktor call ${response.request.url} failed. Time: $readTime - Headers: $headers - Version: ${response.version} - isOnline: ${isOnline()}"
                    }
                }
            }
        }
    }

    /**
     * Takes ready path segments and a query map, and wraps the suspending call in an Operation
     * that runs it later.
     */
    internal fun <T> performCall(
        baseUrl: Array<String>,
        method: HttpMethod = HttpMethod.Get,
        body: Any? = null,
        contentType: ContentType = ContentType.Application.Json,
        queryParameters: Map<String, String> = emptyMap(),
        optionalHeaders: Map<String, String> = emptyMap(),
        typeInfo: TypeInfo,
        bodyType: TypeInfo = typeInfo<Any>(),
        nullFor404: Boolean = false,
    ): Operation<T> = Operations.fromSuspended {
        this.call<T>(
            paths = *baseUrl,
            callType = method,
            payload = body,
            contentType = contentType,
            optionalHeaders = optionalHeaders,
            queryParameters = queryParameters,
            type = typeInfo,
            payloadType = bodyType,
            nullFor404 = nullFor404,
        )
    }

    /**
     * The path is relative to baseApiUrl and may end in an already encoded query, as in
     * "companies/public?query=a+b". A 404 gives null when T is nullable. Without a method, a call with a
     * body is a POST, one without a GET.
     */
    internal inline fun <reified T> performCall(
        path: String,
        method: HttpMethod? = null,
        body: Any? = null,
        contentType: ContentType = ContentType.Application.Json,
        headers: Map<String, String> = emptyMap(),
        requestTypeInfo: TypeInfo = typeInfo<Any>(),
        returnTypeInfo: TypeInfo = typeInfo<T>(),
    ): Operation<T> = performPathCall(path, method ?: if (body == null) HttpMethod.Get else HttpMethod.Post, body, contentType, headers,
        requestTypeInfo, returnTypeInfo)

    /**
     * The TypeInfo is built with a null Kotlin type, so a 404 is never turned into null here and
     * surfaces as an error.
     */
    internal fun <T : Any> performCall(
        path: String,
        type: KClass<T>,
        method: HttpMethod = HttpMethod.Get,
        requestBody: Any? = null,
    ): Operation<T> = performPathCall(path, method, requestBody, returnTypeInfo = typeInfoImpl(type.java, type, null))

    /**
     * Succeeds with true once any 2xx response arrives; the body is not decoded, and errors flow
     * through the Operation.
     */
    internal fun performSimpleCall(
        path: String,
        method: HttpMethod,
        body: Any? = null,
    ): Operation<Boolean> = performPathCall<HttpResponse>(path, method, body, returnTypeInfo = typeInfo<HttpResponse>()).map { true }

    /**
     * Published so that the inline reified performCall can call it from other call sites.
     */
    @PublishedApi
    internal fun <T> performPathCall(
        path: String,
        method: HttpMethod,
        body: Any?,
        contentType: ContentType = ContentType.Application.Json,
        headers: Map<String, String> = emptyMap(),
        requestTypeInfo: TypeInfo = typeInfo<Any>(),
        returnTypeInfo: TypeInfo,
    ): Operation<T> = Operations.fromSuspended {
        // For "companies/public?query=a+b", the segments are ["companies", "public"] and
        // encodedQuery is "query=a+b"; a path without '?' gives an empty query. nullFor404 is
        // always on for these calls.
        this.call<T>(
            paths = *path.substringBefore('?').split('/').toTypedArray(),
            callType = method,
            payload = body,
            contentType = contentType,
            optionalHeaders = headers,
            encodedQuery = path.substringAfter('?', ""),
            type = returnTypeInfo,
            payloadType = requestTypeInfo,
            nullFor404 = true,
        )
    }

    /**
     * Like the path version, but with prebuilt segments, no body and no null-for-404 mapping.
     */
    internal fun performSimpleCall(
        paths: Array<String>,
        callType: HttpMethod,
    ): Operation<Boolean> = Operations.fromSuspended {
        this.call<HttpResponse>(
            paths = *paths,
            callType = callType,
            type = typeInfo<HttpResponse>(),
        )
    }.map { true }

    internal fun buildCall(
        urlParts: List<String>,
        method: HttpMethod = HttpMethod.Get,
        additionalSettings: HttpRequestBuilder.() -> Unit = {},
    ): HttpRequestBuilder = httpRequestBuilder(urlParts, method, additionalSettings)

    /**
     * Steps run in this order: the base URL, the already-encoded segments appended as they are,
     * the method, the subclass hook, the per-call settings, and then the fixed headers.
     */
    fun BaseKtorHttpHelper.httpRequestBuilder(
        paths: List<String>,
        callType: HttpMethod,
        additionalSettings: HttpRequestBuilder.() -> Unit,
    ): HttpRequestBuilder = HttpRequestBuilder().apply {
        url.takeFrom(baseApiUrl)
        url.appendEncodedPathSegments(paths)
        method = callType
        modifyRequest(this)
        additionalSettings()

        // Added last, so these headers are present whatever the hook or the per-call settings did.
        header(HttpHeaders.AcceptLanguage, language.langTag)
        authToken?.also { header(HttpHeaders.Authorization, "Bearer $it") }
        csrfToken?.also { header("X-XSRF-TOKEN", it) }
    }

    /**
     * endPoint holds the path segments; the body is always sent as JSON.
     */
    internal suspend inline fun <reified B, reified T> call(
        endPoint: Array<String>,
        method: HttpMethod,
        body: B,
        contentType: ContentType = ContentType.Application.Json,
    ): T = call(
        paths = *endPoint,
        callType = method,
        payload = body,
        contentType = contentType,
        type = typeInfo<T>(),
        payloadType = typeInfo<B>(),
    )

    /**
     * Central request builder: every Operation helper and the reified call reach the network
     * through here.
     */
    suspend fun <T> call(
        vararg paths: String,
        callType: HttpMethod = HttpMethod.Get,
        payload: Any? = null,
        contentType: ContentType = ContentType.Application.Json,
        optionalHeaders: Map<String, String> = emptyMap(),
        queryParameters: Map<String, String> = emptyMap(),
        encodedQuery: String = "",
        type: TypeInfo,
        payloadType: TypeInfo = typeInfo<Any>(),
        nullFor404: Boolean = false,
    ): T {
        val requestBuilder = buildCall(urlParts = paths.toList(), method = callType) {
            // decode = false keeps an already encoded query such as "a+b" exactly as written
            // instead of encoding it again.
            url.encodedParameters.appendAll(parseQueryString(encodedQuery, decode = false))
            queryParameters.forEach { (key, value) -> parameter(key, value) }
            // The contentType argument sets only the Accept header.
            accept(contentType)
            payload?.also {
                // Whenever a payload is present, its Content-Type is always JSON, and it is
                // serialized with payloadType.
                contentType(ContentType.Application.Json)
                setBody(payload, payloadType)
            }
            optionalHeaders.forEach { (key, value) ->
                header(key, value)
            }
        }
        return call<T>(requestBuilder, type, nullFor404)
    }
}

/*
 * Wraps the signing HTTP calls around a shared BaseKtorHttpHelper. requestSignature sends a
 * SignRequest to the "sign/request-signature" path. finishSignature calls back to a URL string
 * supplied by the client. It splits that string into path segments and query parameters and adds
 * the signing identifiers as query parameters. The request builder is created right away, but the
 * call itself is wrapped in the returned Operation.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.domain.dtos.signing.SignCallbackResponse
import io.dorbenor.shared.domain.dtos.signing.SignRequest
import io.dorbenor.shared.domain.dtos.signing.SignResponse
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.ktor.client.request.accept
import io.ktor.client.request.parameter
import io.ktor.http.ContentType
import io.ktor.http.Parameters
import io.ktor.http.parseQueryString
import io.ktor.util.reflect.typeInfo

class SignatureApi(val httpHelper: BaseKtorHttpHelper) {
    val baseUrl = "sign"

    fun requestSignature(signRequest: SignRequest): Operation<SignResponse> =
        httpHelper.performCall(
            "$baseUrl/request-signature",
            body = signRequest
        )

    fun finishSignature(
        sessionId: String,
        documentId: String,
        conversationId: String,
        taskId: String,
        resultMessageId: String?,
        companyId: String?,
        clientCallback: String,
        signatureId: String?
    ): Operation<SignCallbackResponse> {
        // A callback such as "done/cb?x=1" gives the path ["done", "cb"] and the parameter x=1. A
        // callback without "?" gives null parameters.
        val (callbackPath, callbackParameters) = clientCallback.parsePathsAndQueryParameters()
        val builder = httpHelper.buildCall(callbackPath) {
            accept(ContentType.Application.Json)
            parameter("sessionId", sessionId)
            parameter("taskId", taskId)
            parameter("documentId", documentId)
            // Ktor's parameter() skips null values, so resultId is left out when resultMessageId
            // is null.
            parameter("resultId", resultMessageId)
            parameter("conversationId", conversationId)
            companyId?.let { parameter("companyId", it) }
            signatureId?.let { parameter("signatureId", it) }
            // The callback's own query parameters are added after the fixed ones.
            callbackParameters?.let { url.encodedParameters.appendAll(it) }
        }
        return Operations.fromSuspended {
            httpHelper.call(builder, typeInfo<SignCallbackResponse>())
        }
    }

    // Splits a callback such as "a/b?x=1" into its path segments and its query parameters
    fun String.parsePathsAndQueryParameters(): Pair<List<String>, Parameters?> {
        // Only the first "?" splits the string, so "a?x=1?y" gives the path "a" and the query
        // "x=1?y".
        val queryIndex = indexOf("?")
        return if (queryIndex == -1) {
            Pair(splitPaths(), null)
        } else {
            val path = substring(0, queryIndex)
            val queryParamsString = substring(queryIndex + 1)
            Pair(path.splitPaths(), parseQueryString(queryParamsString))
        }
    }

    /**
     * Only trailing empty segments are dropped: "a/b/" gives ["a", "b"] and "" gives an empty
     * list, but "/a" keeps its leading "" and gives ["", "a"].
     */
    fun String.splitPaths(): List<String> = split("/").dropLastWhile { it.isEmpty() }

    companion object
}

/*
 * Builds identification requests for a provider, conversation and step, and POSTs them to two
 * sub-paths under one base path. Each response is read as an IdentProcess.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.ident.IdentProcess
import io.dorbenor.shared.domain.dtos.ident.IdentProvider
import io.dorbenor.shared.domain.dtos.ident.IdentStartRequest
import io.dorbenor.shared.domain.dtos.ident.IdentStatusRequest
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.ktor.http.HttpMethod

class IdentApiCalls (
    private val httpHelper : BaseKtorHttpHelper
){
    /**
     * Both calls append a sub-path to this, giving ident/status and ident/start.
     */
    val baseUrl = "ident"
    /**
     * Wraps the four arguments positionally in an IdentStatusRequest, so their order here must
     * match that class's constructor.
     */
    fun processStatus(identProvider: IdentProvider, conversationId: String, taskIdentifier: String, step: String, ) : Operation<IdentProcess> {
        return httpHelper.performCall(
            "$baseUrl/status", IdentProcess::class, method = HttpMethod.Post, requestBody = IdentStatusRequest(
                identProvider,
                conversationId,
                taskIdentifier,
                step
            )
        )
    }

    fun startProcess(
        identProvider: IdentProvider,
        companyId: String?,
        deepLink: String?,
        conversationId: String,
        taskIdentifier: String,
        step: String,
        forceNewProcess: Boolean): Operation<IdentProcess> {
        // Arguments are passed by position, so reordering the parameters here or in
        // IdentStartRequest would swap same-typed Strings without a compile error. The nullable
        // companyId and deepLink go in as given.
        val requestBody = IdentStartRequest(
            identProvider,
            companyId,
            deepLink,
            conversationId,
            taskIdentifier,
            step,
            forceNewProcess
        )
        return httpHelper.performCall(
            "$baseUrl/start",
            IdentProcess::class,
            method = HttpMethod.Post,
            requestBody = requestBody
        )
    }
}

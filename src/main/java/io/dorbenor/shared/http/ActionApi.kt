/*
 * Wraps the action endpoints in thin calls. Each method builds a path under baseUrl and hands it
 * to the shared BaseKtorHttpHelper's performCall, which returns an Operation typed to the expected
 * response. The class keeps no state beyond the helper.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.action.ActionBundleDTO
import io.dorbenor.shared.domain.dtos.action.ActionsResponse
import io.dorbenor.shared.domain.dtos.communication.ConversationTemplateDTO
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.ktor.http.encodeURLParameter

open class ActionApi(private val httpHelper: BaseKtorHttpHelper) {
    /**
     * Open, so a subclass may replace the prefix. Every method reads it when called, so an
     * override changes all five paths.
     */
    open val baseUrl = "actions"

    fun getActionBundle(combinedId: String): Operation<ActionBundleDTO?> = httpHelper.performCall(
        "$baseUrl/bundle/$combinedId"
    )

    fun getActionsForCompany(companyId: String): Operation<ActionsResponse> = httpHelper.performCall(
        "$baseUrl/company/$companyId"
    )

    fun getCompaniesWithActions(): Operation<PagingList<String>> = httpHelper.performCall(
        "$baseUrl/companies-with-actions"
    )

    fun getExistingConversations(companyId: String, actionId: String, email: String?): Operation<ExistingConversations> = httpHelper.performCall(
        "$baseUrl/$companyId-$actionId/conversations" + (email?.encodeURLParameter()?.let { "?email=${it}" } ?: "")
    )

    /**
     * The signature takes actionId first, but the path puts companyId before actionId.
     */
    fun getTemplateForAction(actionId: String, companyId: String): Operation<ConversationTemplateDTO> = httpHelper.performCall(
        "$baseUrl/template-for-action/$companyId/$actionId"
    )
}

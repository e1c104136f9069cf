/*
 * Groups the action description and action group clients, both built on one shared httpHelper.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.domain.dtos.action.ActionDescriptionDTO
import io.dorbenor.shared.http.apiCalls.RestBaseApi
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper

class ConversationsEditorApiCallHelper(httpHelper: BaseKtorHttpHelper) {
    /**
     * Typed as RestBaseApi, so callers see only that interface.
     */
    val actionDescriptionApi: RestBaseApi<ActionDescriptionDTO> = ActionDescriptionApi(httpHelper)
    val actionGroupApi: ActionGroupApi = ActionGroupApi(httpHelper)
}

/*
 * Fetches actions, templates and bundles through the action API and turns them into conversations,
 * stored dependencies or task helpers. Each method returns an Operation built by chaining map and
 * flatMap, so its work runs only as that chain proceeds. getTaskHelperFromAction first builds a
 * conversation through createConversationFromAction and then looks in it for the request message
 * named by the action's task identifier. getActionDescriptionBundle stores the bundle's company
 * and connection setting with storeDependency before it hands the bundle back.
 */
package io.dorbenor.shared.actions

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.action.ActionBundleDTO
import io.dorbenor.shared.domain.dtos.action.ActionComponentDTO
import io.dorbenor.shared.domain.dtos.action.ActionDescriptionDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MetaInformationMessageDTO
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.http.ApiCallHelper
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.logic.variableController.VariableControllerProvider
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.ConversationHelperAsyncService
import io.dorbenor.shared.utils.ResultService
import io.dorbenor.shared.utils.UserHelper
import io.dorbenor.shared.utils.VariableResolveService
import io.dorbenor.shared.validation.validator.ValidatorFactory

class ActionsService(
    val conversationHelperService: ConversationHelperAsyncService,
    val configProvider: ApplicationConfigProvider,
    val variableResolveService: VariableResolveService,
    val i18NHelper: I18NHelper,
    val resultService: ResultService,
    val conversationStorage: StorageService<ConversationDTO>,
    val companyStorage: StorageService<CompanyApiDTO>,
    val companyConnectionSettingStorage: StorageService<CompanyConnectionSettingDTO>,
    val contactStorage: StorageService<ContactApiDTO>,
    val apiCallHelper: ApiCallHelper,
    val userHelper: UserHelper,
    val variableControllerProvider: VariableControllerProvider,
    val validatorFactory: ValidatorFactory,
) {

    /**
     * Returns only the actions list from the API response and drops the rest of it.
     */
    fun getActionsForCompany(companyId: String): Operation<List<ActionComponentDTO>> =
        apiCallHelper.actionApi.getActionsForCompany(companyId)
            .map { it.actions }

    /**
     * Builds a conversation from the action's template. A meta message carries the caller's
     * variables plus the action's public id under "dorbenor:action:id". That key overwrites a
     * variable of the same name.
     */
    fun createConversationFromAction(
        actionDescription: ActionDescriptionDTO,
        variables: Map<String, String>?,
    ): Operation<ConversationDTO> =
        apiCallHelper.actionApi.getTemplateForAction(actionDescription.id, actionDescription.companyId).map {
            // Turns the fetched template into a conversation builder; messages are added to the
            // builder before it is built.
            conversationHelperService.createConversationFromTemplate(it)
        }.flatMap { conversationBuilder ->
            val metaData = (variables?.toMutableMap() ?: mutableMapOf()).apply { put("dorbenor:action:id", actionDescription.publicId) }
            if (metaData.isNotEmpty()) {
                // A null variables map still produces a meta message, because the action id is put
                // into the fresh empty map.
                conversationBuilder.addMessage(MetaInformationMessageDTO(metaData))
            }
            // The conversation always takes the action's companyId, whatever company the template
            // carries.
            conversationBuilder.withCompany(actionDescription.companyId).buildAsync()
        }

    fun getActionDescriptionBundle(combinedId: String): Operation<ActionBundleDTO> {
        return apiCallHelper.actionApi.getActionBundle(combinedId).flatMap { actionBundle ->
            if (actionBundle == null) {
                throw IllegalArgumentException("no action found with id $combinedId")
            }

            // Either entity may be null, and storeDependency turns that case into an Operation
            // that finishes at once.
            val storeOperations = arrayOf(
                storeDependency(companyStorage, actionBundle.company),
                storeDependency(companyConnectionSettingStorage, actionBundle.companyConnectionSetting),
            )
            // The bundle is mapped through only after the combined store operations, so callers
            // receive it once its company and connection setting have been handled.
            Operations.combineAll(*storeOperations).map { actionBundle }
        }
    }

    /**
     * Writes the entity only when storage has nothing under its id, so an existing entry is never
     * overwritten; for example, a company already stored under the same id is left as it is.
     */
    fun <T : BaseDTO> storeDependency(storageService: StorageService<T>, entity: T?): Operation<Unit> = if (entity == null) {
        Operations.just(Unit)
    } else {
        storageService.get(entity.id).flatMap {
            if (it == null) {
                // The put result is discarded so that both branches yield Operation<Unit>.
                storageService.put(entity).map { }
            } else {
                Operations.just(Unit)
            }
        }
    }

    fun getTaskHelperFromAction(
        actionDescription: ActionDescriptionDTO,
        variables: Map<String, String>,
    ): Operation<ActionsTaskHelper> {
        // This check throws at the call itself, before any API call, unlike the failures raised
        // later inside the chain.
        if (actionDescription.taskIdentifier == null) {
            throw IllegalArgumentException("action description doesn't have a task identifier")
        }
        // The conversation is built with the caller's variables; the last request action message
        // carrying the task identifier is required, and the call fails if it is missing.
        return createConversationFromAction(actionDescription, variables).flatMap { conversation ->
            val message = conversation.ask().getLastRequestActionMessageWithIdentifier(actionDescription.taskIdentifier)
                ?: throw IllegalArgumentException("message with identifier ${actionDescription.taskIdentifier} not present")

            // The helper receives the conversation, the located message and the conversation
            // helper's view of that conversation, together with the shared services.
            ActionsTaskHelper.create(
                conversation,
                message,
                conversationHelperService.ask(conversation),
                variableResolveService,
                i18NHelper,
                resultService,
                apiCallHelper,
                conversationStorage,
                contactStorage,
                companyStorage,
                userHelper,
                variableControllerProvider,
                validatorFactory,
            )
        }
    }
}

/*
 * Builds a ForeignAccountTaskHelper for a foreign account and a result document, and creates a
 * conversation for the account when the document does not point to one.
 * getForeignAccountTaskHelper loads the account and checks TASK_ID. It then chains
 * getConversation, getOrCreateConversationForAccount and getForeignAccountTaskHelperOperation as
 * asynchronous Operations. With a non-empty result, the helper stores that result, tries to
 * advance one step, and rewrites variables in the conversation title in place. Missing data ends a
 * step with Operations.nothing(), mostly after an error log.
 */
package io.dorbenor.shared.utils

import io.dorbenor.dynamicAttributes.shared.ForeignAccountAttributes
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationTemplateDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MetaInformationMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dynamicActions.creators.async.ForeignAccountConversationActionCreator
import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.enums.ForeignAccountType
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.serialization.ObjectMapper
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.conversations.tasks.ForeignAccountTaskHelper

/**
 * Keeps no state of its own beyond the logger; all data comes from the injected storages and
 * services.
 */
class ForeignAccountTaskHelperService(
    val conversationHelperService: ConversationHelperAsyncService,
    val foreignAccountStorage: StorageService<ForeignAccountDTO>,
    val variableResolveService: VariableResolveService,
    val documentStorage: StorageService<DocumentApiDTO>,
    val conversationStorage: StorageService<ConversationDTO>,
) {

    val log = getLogger()

    /**
     * result is used twice: as a document id when looking up an existing conversation, and as the
     * value stored under "documentAction". An empty string still goes through the document lookup
     * but skips storing.
     */
    fun getForeignAccountTaskHelper(foreignAccountId: String, result: String): Operation<ForeignAccountTaskHelper?> {
        return foreignAccountStorage.get(foreignAccountId).flatMap {
            if (it==null) {
                log.error { "No foreign account found for foreignAccountId $foreignAccountId" }
                return@flatMap Operations.nothing()
            }

            // A null or empty TASK_ID stops the chain before any conversation is looked up or
            // created.
            val foreignTaskId = it[ForeignAccountAttributes.TASK_ID]
            when {
                foreignTaskId.isNullOrEmpty() -> {
                    log.error { "Foreign account does not contain required attribute TASK_ID." }
                    Operations.nothing()
                }
                else -> {
                    // Requires accountType to be set, because !! throws otherwise. A null from
                    // getConversation is what makes the next step build a new conversation.
                    getConversation(result, it.accountType!!).flatMap { conversation ->
                        getOrCreateConversationForAccount(it, conversation)
                    }.flatMap { conversation ->
                        getForeignAccountTaskHelperOperation(result, foreignTaskId, conversation)
                    }
                }
            }
        }
    }

    /**
     * The conversation is nullable because getOrCreateConversationForAccount can yield nothing,
     * for example when the template is missing.
     */
    fun getForeignAccountTaskHelperOperation(result: String, taskIdentifier: String, conversation: ConversationDTO?): Operation<ForeignAccountTaskHelper?> {
        if (conversation == null) {
            log.error { "Conversation has not been created." }
            return Operations.nothing()
        }
        // The result handling and the title rewrite both run inside this flatMap, so they see the
        // freshly created helper.
        return conversationHelperService.ask(conversation).createForeignAccountTaskHelper(taskIdentifier).flatMap { foreignAccountTaskHelper ->
            if (result.isNotEmpty()) {
                // The step advances only when canGoForward reports true after the result has been
                // added. Otherwise this branch yields nothing and the helper stays on its current
                // step.
                val addResultOp = foreignAccountTaskHelper.addResult("documentAction", result).flatMap {
                    foreignAccountTaskHelper.canGoForward().flatMap {
                        if (it) {
                            foreignAccountTaskHelper.goToNextStep() as Operation<RequestedAction?>
                        } else {
                            Operations.nothing()
                        }
                    }
                }
                val titleCorrectionOp = resolveAndSetVariablesInConversation(foreignAccountTaskHelper, conversation)
                // addResultOp yields nothing (null) when the task cannot advance, which combineAll
                // passes on like any result. In every case the combined operation is mapped back
                // to the helper.
                Operations.combineAll(
                    listOf(addResultOp as Operation<Any>, titleCorrectionOp as Operation<Any>)
                ).map { foreignAccountTaskHelper }
            } else {
                // An empty result returns the helper untouched: no result is added, no step is
                // taken and the title is not resolved.
                Operations.just(foreignAccountTaskHelper)
            }
        }
    }

    /**
     * An existing conversation always wins and is returned as is. Only when it is null is a new
     * one built from the account's JSON template.
     */
    fun getOrCreateConversationForAccount(
        foreignAccount: ForeignAccountDTO?,
        conversation: ConversationDTO?
    ): Operation<ConversationDTO?> {
        if (conversation != null) {
            log.debug { "Found existing conversation with ID ${conversation.id} for foreign account" }
            return Operations.just(conversation)
        }
        if (foreignAccount == null) {
            log.error { "No foreign account found present." }
            return Operations.nothing()
        }

        val conversationTemplateJson = foreignAccount[ForeignAccountAttributes.CONVERSATION_TEMPLATE]
        val shownAsCompanyId = foreignAccount[ForeignAccountAttributes.SHOWN_AS_COMPANY_ID]
        val foreignAccountCompanyId = foreignAccount[ForeignAccountAttributes.COMPANY_ID]
        val exportActionsName = foreignAccount[ForeignAccountAttributes.EXPORT_ACTION_NAME]
        val exportActionsDescription = foreignAccount[ForeignAccountAttributes.EXPORT_ACTION_DESCRIPTION]
        val groupId = foreignAccount[ForeignAccountAttributes.GROUP_ID]
        when {
            // CONVERSATION_TEMPLATE is the only attribute this method requires; the others are
            // applied only when present and non-empty.
            conversationTemplateJson.isNullOrEmpty() -> {
                log.error { "Foreign account does not contain required attribute CONVERSATION_TEMPLATE." }
                return Operations.nothing()
            }
        }

        // The account's COMPANY_ID fills the template's companyId only when settings exist and
        // companyId is null or empty. For example, "" becomes the account's "c1", but a template
        // value "c0" is kept.
        val conversationTemplate = ObjectMapper.fromJson(conversationTemplateJson!!, ConversationTemplateDTO::class)
        if (conversationTemplate.conversationSettings != null &&
            conversationTemplate.conversationSettings!!.companyId.isNullOrEmpty()
        ) {
            conversationTemplate.conversationSettings!!.companyId = foreignAccountCompanyId
        }

        var conversationBuilder = conversationHelperService.createConversationFromTemplate(
            conversationTemplate
        )
        if (shownAsCompanyId?.isNotEmpty() == true) {
            conversationBuilder = conversationBuilder.setShownAsCompanyId(shownAsCompanyId)
        }

        // service-id is always the account id. company-id-group-id is added only when both the
        // group id and the company id are non-empty.
        val metaInformation = mutableMapOf<String, String>()
        metaInformation["service-id"] = foreignAccount.id
        if (groupId?.isNotEmpty() == true && foreignAccountCompanyId?.isNotEmpty() == true) {
            metaInformation["company-id-group-id"] = joinedGroupId(foreignAccountCompanyId, groupId)
        }
        if (exportActionsName?.isNotEmpty() == true) {
            metaInformation["dynamic-action-name"] = exportActionsName
        }
        if (exportActionsDescription?.isNotEmpty() == true) {
            metaInformation["dynamic-action-description"] = exportActionsDescription
        }

        // toMap passes a read-only copy of the collected entries, so later changes to
        // metaInformation would not reach the message.
        return conversationBuilder.addMessage(MetaInformationMessageDTO(metaInformation.toMap()))
            .buildAsync()
    }

    /**
     * A title without variables returns Unit immediately, with no resolver created. Otherwise
     * conversation.title is overwritten on the passed DTO; this method does not save the
     * conversation.
     */
    fun resolveAndSetVariablesInConversation(foreignAccountTaskHelper: ForeignAccountTaskHelper, conversation: ConversationDTO): Operation<Unit> {
        val conversationTitle = conversation.title
        val variables = VariableHelper.extractVariableNames(conversationTitle).toList()
        if (variables.isEmpty()) {
            return Operations.just(Unit)
        }
        return Operations.from{
            // Two resolvers are registered: one built from the conversation, and one from the
            // conversation plus the helper's request and results.
            val conversationResolver = variableResolveService.createConversationResolver(
                conversation)
            val resultResolver = variableResolveService.createResultsResolver(
                conversation,
                foreignAccountTaskHelper.request,
                foreignAccountTaskHelper.results
            )
            val resolveVariableHandler = variableResolveService.createResolveVariablesHandler(
                variables = variables
            )
            resolveVariableHandler.addVariableResolver(conversationResolver)
            resolveVariableHandler.addVariableResolver(resultResolver)
            resolveVariableHandler
        }.flatMap {
            it.resolveToMap().map {
                // Resolved values are turned into strings before substitution. The new title
                // replaces the old one only after resolveToMap completes.
                val title = VariableHelper.replaceVariables(conversationTitle, VariableHelper.toStringMap(it))
                conversation.title = title
            }
        }
    }

    /**
     * Yields nothing when the document is missing or has no conversation id for this account type.
     * Callers treat that as the signal to create a conversation.
     */
    fun getConversation(result: String, foreignAccountType: ForeignAccountType): Operation<ConversationDTO?> {
        return documentStorage.get(result).flatMap { documentDto ->
            if (documentDto == null) {
                return@flatMap Operations.nothing()
            }

            // The attribute key depends on the account type's name, so each account type looks up
            // its own conversation id on the same document.
            val conversationIdValueType: DynamicValueType<String> = ForeignAccountConversationActionCreator.conversationIdValueType(foreignAccountType.name)
            val conversationId = documentDto.attributes[conversationIdValueType]
            if (conversationId == null) {
                return@flatMap Operations.nothing()
            }

            conversationStorage.get(conversationId).map {
                it
            }
        }
    }
}

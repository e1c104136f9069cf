/*
 * Builds an ExtendedActionTaskHelper from a request and an optional recorded result. The create
 * factory adjusts a copy of the request: when the result message carries final actions, they are
 * converted into requested actions that replace the request's own, and the rule container is
 * dropped. The adjusted request and the message's step results go to the private constructor, and
 * create returns the operation from initialize(). The afterInitialisation override runs goUntilEnd
 * and then yields this helper.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationHelper
import io.dorbenor.shared.domain.dtos.communication.ConversationInterface
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.FinalRequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.OptionalStepSkipMode
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.http.ApiCallHelper
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.logic.variableController.ConversationVariableController
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.ResultService
import io.dorbenor.shared.utils.UserHelper
import io.dorbenor.shared.utils.VariableResolveService
import io.dorbenor.shared.validation.validator.ValidatorFactory

/**
 * Private, so instances come only from create, which passes the step results rather than the whole
 * result message; the trailing emptySet() fills the last base-class parameter for every instance.
 */
class ReadOnlyExtendedActionTaskHelper private constructor(
    conversation: ConversationInterface,
    request: RequestActionMessageDTO,
    result: BaseComposedAttribute?,
    conversationHelper: ConversationHelper,
    variableResolveService: VariableResolveService,
    i18nHelper: I18NHelper,
    resultService: ResultService,
    apiCallHelper: ApiCallHelper,
    conversationStorage: StorageService<ConversationDTO>,
    contactStorage: StorageService<ContactApiDTO>,
    companyStorage: StorageService<CompanyApiDTO>,
    userHelper: UserHelper,
    variableController: ConversationVariableController,
    validatorFactory: ValidatorFactory,
) : ExtendedActionTaskHelper(
    conversation,
    request,
    result,
    conversationHelper,
    variableResolveService,
    i18nHelper,
    resultService,
    apiCallHelper,
    conversationStorage,
    contactStorage,
    companyStorage,
    userHelper,
    variableController,
    validatorFactory,
    emptySet()
) {

    /**
     * Chains goUntilEnd on the base helper and replaces its outcome with this helper, so callers
     * get the helper back rather than goUntilEnd's value.
     */
    override fun afterInitialisation(): Operation<ExtendedActionTaskHelper> =
        goUntilEnd().map { this }

    companion object {
        /**
         * A null result leaves the request's actions and rule container as they were, and gives
         * the base helper a null result.
         */
        fun create(
            conversation: ConversationInterface,
            request: RequestActionMessageDTO,
            result: ActionResultMessageDTO?,
            conversationHelper: ConversationHelper,
            variableResolveService: VariableResolveService,
            i18nHelper: I18NHelper,
            resultService: ResultService,
            apiCallHelper: ApiCallHelper,
            conversationStorage: StorageService<ConversationDTO>,
            contactStorage: StorageService<ContactApiDTO>,
            companyStorage: StorageService<CompanyApiDTO>,
            userHelper: UserHelper,
            variableController: ConversationVariableController,
            validatorFactory: ValidatorFactory
        ): Operation<ReadOnlyExtendedActionTaskHelper> {
            // The properties are set on the object from request.copy(), and the let parameter
            // named request shadows the argument, so the constructor below receives the adjusted
            // request.
            return request.copy().apply {
                // A null result or null finalActions makes toRequestedActions return null, so the
                // request's own actions stay. With two final actions, a two-item mutable list
                // replaces them. An empty finalActions list gives an empty list, not the fallback.
                this.actions = result?.finalActions.toRequestedActions()?.toMutableList() ?: request.actions
                // Keyed on finalActions being non-null, as on the line above: whenever recorded
                // actions replace the request's, the rule container is cleared, even for an empty
                // list.
                this.ruleContainer = if (result?.finalActions != null) null else request.ruleContainer
            }.let { request ->
                ReadOnlyExtendedActionTaskHelper(
                    conversation = conversation,
                    request = request,
                    result = result?.stepResults,
                    conversationHelper = conversationHelper,
                    variableResolveService = variableResolveService,
                    i18nHelper = i18nHelper,
                    resultService = resultService,
                    apiCallHelper = apiCallHelper,
                    conversationStorage = conversationStorage,
                    contactStorage = contactStorage,
                    companyStorage = companyStorage,
                    userHelper = userHelper,
                    variableController = variableController,
                    validatorFactory = validatorFactory,
                ).initialize() as Operation<ReadOnlyExtendedActionTaskHelper>
            }
        }

        /**
         * Maps each final action one-to-one onto a RequestedAction, carrying over type, key,
         * title, description and step title; null input gives null and an empty list gives an
         * empty list.
         */
        fun List<FinalRequestedAction>?.toRequestedActions(): List<RequestedAction>? {
            // Every converted action is non-optional with skip mode SHOW and gets a new empty map
            // and list for the unnamed positions. Its actionParameters are copied into a new
            // mutable map.
            return this?.map { finalAction ->
                RequestedAction(
                    actionType = finalAction.actionType,
                    key = finalAction.key,
                    fieldResponseType = finalAction.type,
                    null,
                    mutableMapOf(),
                    title = finalAction.title,
                    description = finalAction.description,
                    null,
                    optional = false,
                    optionalStepSkipMode = OptionalStepSkipMode.SHOW,
                    false,
                    mutableListOf(),
                    stepTitle = finalAction.stepTitle,
                    actionParameters = finalAction.actionParameters.toMutableMap(),
                )
            }
        }
    }

}

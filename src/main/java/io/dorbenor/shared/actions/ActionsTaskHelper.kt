/*
 * Builds the helper that runs one requested action inside a conversation, passing every
 * collaborator up to ExtendedActionTaskHelper. The result slot is the conversation's temporary
 * task result for the request identifier. The conversation variable controller is a fresh
 * controller from the provider, scoped to that conversation. Instances come only from create,
 * which builds the helper and returns the Operation from initialize(). When the base class asks
 * what to store, the conversation already held is returned without any reload.
 */
package io.dorbenor.shared.actions

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationHelper
import io.dorbenor.shared.domain.dtos.communication.ConversationInterface
import io.dorbenor.shared.domain.dtos.communication.HasOverwritableTasks
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.http.ApiCallHelper
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.logic.variableController.VariableControllerProvider
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.ResultService
import io.dorbenor.shared.utils.UserHelper
import io.dorbenor.shared.utils.VariableResolveService
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.dorbenor.shared.validation.validator.ValidatorFactory

/**
 * Construction needs a conversation that implements HasOverwritableTasks and a request whose
 * identifier is non-null. Otherwise the superclass arguments throw ClassCastException or
 * NullPointerException before any Operation exists, so create throws instead of reporting through
 * onError.
 */
class ActionsTaskHelper private constructor(
    conversation: ConversationInterface,
    request: RequestActionMessageDTO,
    conversationHelper: ConversationHelper,
    variableResolveService: VariableResolveService,
    i18nHelper: I18NHelper,
    resultService: ResultService,
    apiCallHelper: ApiCallHelper,
    conversationStorage: StorageService<ConversationDTO>,
    contactStorage: StorageService<ContactApiDTO>,
    companyStorage: StorageService<CompanyApiDTO>,
    userHelper: UserHelper,
    variableControllerProvider: VariableControllerProvider,
    validatorFactory: ValidatorFactory
) : ExtendedActionTaskHelper(
    localConversation = conversation,
    request = request,
    result = (conversation as HasOverwritableTasks).getTemporaryTaskResult(request.identifier!!),
    conversationHelper = conversationHelper,
    variableResolveService = variableResolveService,
    i18nHelper = i18nHelper,
    resultService = resultService,
    apiCallHelper = apiCallHelper,
    conversationStorage = conversationStorage,
    contactStorage = contactStorage,
    companyStorage = companyStorage,
    userHelper = userHelper,
    conversationVariableController = variableControllerProvider.create().forConversation(conversation),
    validatorFactory = validatorFactory
) {
    /**
     * Wraps the held conversation in an already-completed Operation. The cast is checked when this
     * method is called, so a conversation of another ConversationInterface type fails here with
     * ClassCastException rather than through onError.
     */
    override fun getConversationToStore(): Operation<ConversationDTO> =
        Operations.just(localConversation as ConversationDTO)
    companion object {
        // The cast to Operation<ActionsTaskHelper> is unchecked because of type erasure, so the
        // type of what initialize() delivers is not verified at runtime.
        fun create(
            conversation: ConversationInterface,
            request: RequestActionMessageDTO,
            conversationHelper: ConversationHelper,
            variableResolveService: VariableResolveService,
            i18nHelper: I18NHelper,
            resultService: ResultService,
            apiCallHelper: ApiCallHelper,
            conversationStorage: StorageService<ConversationDTO>,
            contactStorage: StorageService<ContactApiDTO>,
            companyStorage: StorageService<CompanyApiDTO>,
            userHelper: UserHelper,
            variableControllerProvider: VariableControllerProvider,
            validatorFactory: ValidatorFactory
        ): Operation<ActionsTaskHelper> = ActionsTaskHelper(
            conversation = conversation,
            request = request,
            conversationHelper = conversationHelper,
            variableResolveService = variableResolveService,
            i18nHelper = i18nHelper,
            resultService = resultService,
            apiCallHelper = apiCallHelper,
            conversationStorage = conversationStorage,
            contactStorage = contactStorage,
            companyStorage = companyStorage,
            userHelper = userHelper,
            variableControllerProvider = variableControllerProvider,
            validatorFactory = validatorFactory
        ).initialize() as Operation<ActionsTaskHelper>
    }
}

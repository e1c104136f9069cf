/*
 * Defines a task helper for editable results that adds no behavior of its own to
 * ExtendedActionTaskHelper and only supplies a factory. Callers go through create, which builds
 * the helper from the conversation, the request message, an optional result and the shared
 * services, then runs initialize() and hands back the resulting Operation. All state and logic
 * live in the parent class; this type passes its fourteen constructor arguments straight through
 * in the same order.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationHelper
import io.dorbenor.shared.domain.dtos.communication.ConversationInterface
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.http.ApiCallHelper
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.logic.variableController.ConversationVariableController
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.ResultService
import io.dorbenor.shared.utils.UserHelper
import io.dorbenor.shared.utils.VariableResolveService
import io.dorbenor.shared.validation.validator.ValidatorFactory

/**
 * Every constructor argument is forwarded to the superclass unchanged and in declaration order, so
 * the parameter lists of this class, the parent and create must stay aligned when one of them
 * changes; result may be null.
 */
class EditableResultTaskHelper(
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
    validatorFactory
) {

    /**
     * create pairs construction with initialize(), so a caller using it never holds an instance on
     * which initialize() has not been called.
     */
    companion object {
        /**
         * Creates an editable result task helper and initializes it.
         */
        fun create(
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
            validatorFactory: ValidatorFactory

        ): Operation<EditableResultTaskHelper> {
            // initialize() is inherited, so its result is cast to
            // Operation<EditableResultTaskHelper>; because of generic type erasure this cast is
            // not checked at runtime against the operation's value type.
            return EditableResultTaskHelper(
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
                validatorFactory
            ).initialize() as Operation<EditableResultTaskHelper>
        }
    }

}

/*
 * Runs one conversation task in place: it moves through the task's requested steps, prefills them
 * from result services, resolves variables and liquid statements in each step it hands out,
 * validates and stores results, and on finishing posts document and result messages and writes the
 * conversation back to storage. ExtendedActionTaskHelper keeps a lazily built TaskList that owns
 * the current index and the result tree; each navigation call changes that index and then returns
 * a resolved step. One ConversationLogicExecutor serves all statement work, and statements must be
 * prepared before its preloadData runs. The create factory calls initialize, which prepares and
 * preloads statements, evaluates logic rules and then runs afterInitialisation.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.AttributeSource
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.CollectionAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.NullAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCollectionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicListType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicSetType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.deepCopy
import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintSeverity
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrForbiddenWeekdays
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.dynamicAttributes.shared.validation.constraints.helper.DynamicAttributeConstraintUtil
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.OperationCache
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.async.Operations.orThrow
import io.dorbenor.shared.domain.HasStatements
import io.dorbenor.shared.domain.HasVariables
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationHelper
import io.dorbenor.shared.domain.dtos.communication.ConversationInterface
import io.dorbenor.shared.domain.dtos.communication.HasOverwritableTasks
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.ChatMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.Direction
import io.dorbenor.shared.domain.dtos.communication.messages.Messages
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.FinalRequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.domain.dtos.communication.tasks.TaskListStatus
import io.dorbenor.shared.domain.dtos.signing.SignCallbackResponse
import io.dorbenor.shared.domain.dtos.signing.SignResponse
import io.dorbenor.shared.domain.isStatementOrVariable
import io.dorbenor.shared.http.ApiCallHelper
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.logic.execution.ConversationLogicExecutor
import io.dorbenor.shared.logic.execution.filter.parseTo
import io.dorbenor.shared.logic.execution.functions.ResultLoader
import io.dorbenor.shared.logic.execution.functions.ThinkOwlInnerTableFieldDummyFunction
import io.dorbenor.shared.logic.execution.toMap
import io.dorbenor.shared.logic.variableController.ConversationVariableController
import io.dorbenor.shared.logic.variableController.TaskResultHolder
import io.dorbenor.shared.serialization.ObjectMapper
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.thinkowl.ThinkOwlCaseFieldType
import io.dorbenor.shared.thinkowl.ThinkOwlTableEntry
import io.dorbenor.shared.utils.ComposedTypeHelper
import io.dorbenor.shared.utils.DynamicTypeHelper
import io.dorbenor.shared.utils.ResultProvider
import io.dorbenor.shared.utils.ResultService
import io.dorbenor.shared.utils.SharedStringUtil
import io.dorbenor.shared.utils.UpdateAccountHelper
import io.dorbenor.shared.utils.UserHelper
import io.dorbenor.shared.utils.VariableHelper
import io.dorbenor.shared.utils.VariableResolveService
import io.dorbenor.shared.utils.extensions.emptyToNull
import io.dorbenor.shared.utils.extensions.updatedByUser
import io.dorbenor.shared.utils.variables.VariableResolver
import io.dorbenor.shared.validation.validator.ConversationTaskValidator
import io.dorbenor.shared.validation.validator.ValidationResult
import io.dorbenor.shared.validation.validator.ValidatorFactory

/**
 * Creates a final requested action by evaluating the visibility of each field in the response type tree.
 * This function ensures that the response type tree is visible and creates a deep copy of the response type tree
 * with filtered visibility. It then constructs and returns a FinalRequestedAction object with the updated properties.
 *
 * @return FinalRequestedAction object with the filtered response type tree and other action properties set,
 *         or null if the response type tree isn't visible.
 */
@Suppress("UNCHECKED_CAST")
fun RequestedAction.createFinalRequestedAction() =
    getResponseType().takeIf { !it.hidden }?.let {
        // The unchecked cast, allowed by the suppression above, types the copy as DynamicType<Any>
        // for FinalRequestedAction; ResponseTypeVisibilityPredicate answers true only for types
        // whose hidden flag is false.
        it.deepCopy(ResponseTypeVisibilityPredicate) as DynamicType<Any>
    }?.let { newResponseType ->
        FinalRequestedAction(
            key = key,
            title = title,
            stepTitle = stepTitle,
            description = description,
            actionType = actionType,
            type = newResponseType,
            actionParameters = actionParameters,
        )
    }

/**
 * Handle the actual logic for in-place executing a conversation
 */
open class ExtendedActionTaskHelper(
    internal val localConversation: ConversationInterface,
    request: RequestActionMessageDTO,
    result: BaseComposedAttribute?,
    private val conversationHelper: ConversationHelper,
    private val variableResolveService: VariableResolveService,
    val i18nHelper: I18NHelper,
    private val resultService: ResultService,
    val apiCallHelper: ApiCallHelper,
    val conversationStorage: StorageService<ConversationDTO>,
    val contactStorage: StorageService<ContactApiDTO>,
    val companyStorage: StorageService<CompanyApiDTO>,
    private val userHelper: UserHelper,
    conversationVariableController: ConversationVariableController,
    private val validatorFactory: ValidatorFactory,
    taskPermissions: Set<TaskPermission> = setOf(TaskPermission.EDIT_RESULTS, TaskPermission.ADD_SIGNATURE)
) : ResultProvider, TaskResultHolder {
    /**
     * Delegated to OperationCache with a block that builds the SignatureHelper from this helper's
     * services; checkSigners, sign and waitForSignatureBeingFinished all go through this property.
     * The block casts localConversation to ConversationDTO, so it needs a conversation of that
     * class.
     */
    val signatureHelperOperation: Operation<SignatureHelper> by OperationCache {
        SignatureHelper.invoke(
            apiCallHelper,
            userHelper,
            conversationStorage,
            companyStorage,
            localConversation as ConversationDTO,
            variableResolveService,
            this
        )
    }

    /**
     * Built on first access, so the request and result given to the constructor are read only
     * then. Without a result, the conversation's temporary result for the request identifier is
     * used, which needs a non-null identifier and a conversation that implements
     * HasOverwritableTasks. The validator is an unprepared one that is handed this helper.
     */
    val taskList: TaskList by lazy {
        TaskList.createTaskList(
            resultService = resultService,
            validator = validatorFactory.createUnpreparedTaskValidator(this),
            request = request,
            results = result ?: (localConversation as HasOverwritableTasks).getTemporaryTaskResult(request.identifier!!)
        )
    }

    /**
     * Keys of steps already prefilled by resolvedCurrentStep; a key is added before its prefill
     * runs, so each step is prefilled there at most once, even when that prefill fails.
     */
    private val prefilledSteps = mutableSetOf<String>()
    /**
     * Variable controller scoped to this task; the logicExecutor below evaluates every statement
     * of this helper through it.
     */
    private val variableController = conversationVariableController.forTask(this)
    val logicExecutor = ConversationLogicExecutor(variableController)

    /**
     * Set from outside this class; a non-blank value becomes the result message id, and
     * createArchiveUrl needs it to be non-null.
     */
    internal var resultId: String? = null

    override val results: BaseComposedAttribute
        get() = taskList.results

    val conversationId: String get() = localConversation.publicId

    /**
     * True once the current step is of type END; reading this, like the other step getters, builds
     * the task list if it doesn't exist yet.
     */
    val complete: Boolean get() = currentStep.actionType == RequestedActionType.END

    val currentStep: RequestedAction get() = taskList.currentStep

    val request: RequestActionMessageDTO get() = taskList.request

    val totalCount: Int get() = taskList.totalCount

    /**
     * Read from the end step's "show-summary" and "signature_enabled" parameters; only "true",
     * ignoring case, counts, and a missing parameter counts as false.
     */
    val hasSummary: Operation<Boolean> get() = endStep.map(SummaryFilter)

    val hasSignatureEnabled: Operation<Boolean> get() = endStep.map(SignatureEnabledFilter)

    /**
     * Permission sets, traced: the default set with EDIT_RESULTS and ADD_SIGNATURE is normal; a
     * set holding only ADD_SIGNATURE is a sub task helper and neither normal nor read only; an
     * empty set is read only, as is any ReadOnlyExtendedActionTaskHelper.
     */
    val isReadOnlyTaskHelper: Boolean get() = this is ReadOnlyExtendedActionTaskHelper || taskPermissions.isEmpty()

    val isNormalTaskHelper: Boolean get() = taskPermissions.contains(TaskPermission.EDIT_RESULTS) && taskPermissions.contains(TaskPermission.ADD_SIGNATURE)

    val isSubTaskHelper: Boolean get() = taskPermissions.size == 1 && taskPermissions.contains(TaskPermission.ADD_SIGNATURE)

    val isBackAllowed: Boolean get() = isNormalTaskHelper && canGoBack()

    /**
     * A normal helper on the first step (index 0) can't move back, so a back request there means
     * saving instead; isBackAllowed and shouldSaveOnBack are never both true.
     */
    val shouldSaveOnBack: Boolean get() = isNormalTaskHelper && ! canGoBack()

    val containsUserInput: Boolean get() = isNormalTaskHelper && resultsContainUserInput()

    /**
     * Copied from the constructor parameter; the getters above read it only when called, so
     * declaring them earlier does not matter.
     */
    private val taskPermissions: Set<TaskPermission> = taskPermissions

    /**
     * Throws for an unknown key or a step that is not a DOCUMENT step. Otherwise any statement or
     * variable of any step that reads the field makes callers wait: for key "upload", a statement
     * containing "results.upload" returns SHOULD_WAIT at once.
     */
    fun getDocumentStepAnalysisMode(key: String): DocumentStepAnalysisMode {
        verifyDocumentAction(key)
        statementsOrVariables.forEach {
            if (ResultLoader.statementUsesField(it, key) || it.contains("results.$key")) {
                return DocumentStepAnalysisMode.SHOULD_WAIT
            }
        }
        return DocumentStepAnalysisMode.NO_WAIT
    }

    /**
     * Writes the current result tree under the request identifier into the in-memory conversation;
     * cancelAndStore then carries those temporary results into the stored conversation.
     */
    fun saveTemporaryResults() {
        (localConversation as HasOverwritableTasks).addTemporaryTaskResult(request.identifier!!, taskList.results)
    }

    /**
     * Returns true as soon as the result tree is not completely visited under
     * AttributeIsNotUserInputPredicate, that is when some attribute has source USER. With no
     * actions the loop never runs and the answer is false.
     */
    private fun resultsContainUserInput(): Boolean {
        val results = taskList.results
        taskList.actions.forEach {
            if (!ComposedTypeHelper.attributeTreeCompletelyVisited(results, AttributeIsNotUserInputPredicate)) return true
        }
        return false
    }

    /**
     * A key that matches no step counts as optional. For a known step, the step's validity, which
     * ignores the step's optional flag, is passed with the action to OptionalCheck.
     */
    fun isOptional(key: String): Operation<Boolean> {
        return getActionByKey(key)?.let { action ->
            isStepValid(key).map(OptionalCheck(action))
        } ?: Operation.just(true)
    }

    /**
     * Moves the index back with no validation and no prefill, then returns the resolved step.
     */
    fun goToPreviousStep(): Operation<RequestedAction> {
        return resolveVariablesForStep(taskList.backward())
    }

    /**
     * The first call for a step key prefills that step before resolving it; later calls for the
     * same key only resolve, so values stored since then are not prefilled over again here.
     */
    fun resolvedCurrentStep(): Operation<RequestedAction> {
        return if (! prefilledSteps.contains(currentStep.key)) {
            prefilledSteps.add(currentStep.key)
            prefillActions(listOf(currentStep))
                    .flatMap { resolveVariablesForStep(currentStep) }
        } else {
            resolveVariablesForStep(currentStep)
        }
    }

    /**
     * Resolves the step after the current one without moving the index; throws
     * IllegalStateException when the current step is the last.
     */
    fun peekNextStep(): Operation<RequestedAction> {
        val nextStep = taskList.peek() ?: throw IllegalStateException("no next step to peek")
        return resolveVariablesForStep(nextStep)
    }

    private fun getActionByKey(key: String): RequestedAction? {
        return taskList.actions.find { key == it.key }
    }

    /**
     * This method goes to next step and prefills it automatically as soon as previous step is valid.
     */
    fun goToNextStep(): Operation<RequestedAction> {
        // Later steps are prefilled first, then the current step is checked with isStepValid,
        // which ignores the optional flag: a valid step moves the index forward and the new step
        // is resolved, an invalid one stays current and is resolved again.
        return prefillFollowUpSteps()
                .flatMap {
                    isStepValid(currentStep.key).flatMap { isValid ->
                        if (isValid) {
                            resolveVariablesForStep(taskList.forward())
                        } else {
                            resolveVariablesForStep(currentStep)
                        }
                    }
                }
    }

    /**
     * Resolving the current step may prefill it first. If it isn't the END step, the first END
     * step of the task is returned as stored, without variable resolution; a task with no END step
     * throws NoSuchElementException.
     */
    val endStep: Operation<RequestedAction> get() = resolvedCurrentStep().map {
        if (it.actionType != RequestedActionType.END) {
            getAllSteps().first { step -> step.actionType == RequestedActionType.END }
        } else {
            it
        }
    }

    /**
     * This method takes a new [requestedAction] and returns a DTO with already resolved variables.
     */
    fun resolveVariablesForStep(requestedAction: RequestedAction): Operation<RequestedAction> {
        // Resolvers are listed as conversation, results, user, branding and function; the branding
        // resolver exists only when the conversation has a company id and is dropped by
        // listOfNotNull otherwise. The liquid pass runs only after the asynchronous replacement
        // has finished.
        val conversationResolver = variableResolveService.createConversationResolver(localConversation)
        val resultsResolver = variableResolveService.createResultsResolver(localConversation, taskList.request, taskList.results)
        val userVariableResolver = variableResolveService.userVariableResolver
        val functionResolver = variableResolveService.functionVariableResolver
        val brandingResolver = localConversation.companyId?.let { variableResolveService.createBrandingColorResolver(it) }
        val baseResolvers = listOfNotNull<VariableResolver>(conversationResolver, resultsResolver, userVariableResolver, brandingResolver, functionResolver)
        return variableResolveService.resolveAndReplaceVariablesAsync(requestedAction, baseResolvers)
                .flatMap {
                    requestedAction.resolveLiquidFunctions()
                }
    }

    /**
     * Each variable name found in the action's strings is wrapped back into {{ }} and evaluated as
     * a statement. The evaluated text replaces the variable in the action.
     */
    internal fun RequestedAction.resolveLiquidFunctions(): Operation<RequestedAction> {
        // Example: a string "Hi {{user.name}}" gives the statement "{{user.name}}". The statements
        // are prepared on the shared executor before preloadData so the preload covers them;
        // ResolveLiquidFunctionsLambda then evaluates each one and writes the results into this
        // action.
        val stringsWithValue = stringsWithVariables.keys
        val statements = stringsWithValue.flatMap {
            VariableHelper.extractVariableNames(it)
        }
        val statementsWithBrackets = statements.map { "{{$it}}" }
        logicExecutor.prepareStatements(statementsWithBrackets)
        return logicExecutor.preloadData().flatMap(
            ResolveLiquidFunctionsLambda(statementsWithBrackets, this@ExtendedActionTaskHelper, this)
        )
    }

    /**
     * Jumps straight to the step with that key; the steps in between are neither validated nor
     * prefilled.
     */
    fun goToStep(key: String): Operation<RequestedAction> {
        return Operations.from { taskList.goToStep(key) }.flatMap { resolveVariablesForStep(it) }
    }

    fun goToStep(action: RequestedAction): Operation<RequestedAction> {
        return Operations.from { taskList.goToStep(action) }.flatMap { resolveVariablesForStep(it) }
    }

    /**
     * Recurses while a next step exists, the current step is valid and each goToNextStep really
     * moves the index. Example: three valid steps from index 0 end at index 2; if step 1 is
     * optional but invalid, canGoForward allows it, goToNextStep stays at 1 and the recursion
     * stops.
     */
    fun goUntilEnd(): Operation<Unit> {
        return canGoForward().flatMap {
            if (it) {
                val index = taskList.currentIndex
                this.goToNextStep().flatMap {
                    // only continue if the step actually advanced
                    if (taskList.currentIndex != index) goUntilEnd() else Operations.just(Unit)
                }
            } else Operations.just(Unit)
        }
    }

    private fun verifyMultipleDocumentsAllowed(action: RequestedAction, amountOfDocuments: Int) {
        // Without the "multiple" template option a step may hold at most one document.
        if (!action.templateOptions["multiple"].toBoolean() && amountOfDocuments > 1) {
            throw IllegalStateException("Multiple documents not allowed, but more trying to add more than one document result for step with key ${action.key}!")
        }
    }

    /**
     * Entry by step key: the response type comes from conversationHelper.conversation rather than
     * localConversation, and the result is stored without validation.
     */
    internal fun addResult(key: String, result: Any?): Operation<AddResultResponse> {
        val action = getActionByKey(key) ?: throw IllegalArgumentException("could not find step with type $key")
        val dynamicType = action.getResponseType(conversationHelper.conversation)
        return addResult(action = action, type = dynamicType, result = result, validationSeverity = null)
    }

    fun addResult(
        type: DynamicType<*>,
        result: Any?,
        validationSeverity: ConstraintSeverity? = null
    ): Operation<AddResultResponse> {
        // The type's key must be the key of a step; the step found that way decides the DOCUMENT
        // checks.
        val action = getActionByKey(type.key) ?: throw IllegalArgumentException("could not find step with type ${type.key}")
        return addResult(action = action, type = type, result = result, validationSeverity)
    }

    fun addResult(
        action: RequestedAction,
        type: DynamicType<*>,
        result: Any?,
        validationSeverity: ConstraintSeverity?
    ): Operation<AddResultResponse> {
        // Checked before anything is stored: a DOCUMENT list with more than one entry throws at
        // once unless the step allows multiple documents.
        if (action.actionType == RequestedActionType.DOCUMENT && result is List<*>) {
            verifyMultipleDocumentsAllowed(action, result.size)
        }
        // Stores the result, builds the prefilled response type of the action, prefills the
        // current and later steps, then reads the stored attribute under currentStep.key, which is
        // the action's key only when the action is the current step; a missing attribute becomes
        // NullAttribute. With a severity the prefilled type and attribute are validated and
        // AddResultValidation builds the response; without one they are returned as they are.
        return taskList
                .addStepResultWithType(type = type as DynamicType<Any>, result = result)
                .flatMap {
                    getPreFilledResponseTypeByKey(action.key)
                }.flatMap { prefilledType ->
                    prefillThisAndFollowUpSteps().map { prefilledType }
                }.flatMap { modifiedType ->
                    val attribute = taskList.results.getAttribute(currentStep.key) ?: NullAttribute()
                    if (validationSeverity != null) {
                        validateResult(modifiedType as DynamicType<Any>, attribute)
                                .map(AddResultValidation(validationSeverity, modifiedType, attribute))
                    } else {
                        Operations.just(
                                AddResultResponse(
                                        currentStepType = modifiedType,
                                        currentStepResult = attribute
                                )
                        )
                    }
                }
    }

    /**
     * Only the temporary task results travel from the in-memory conversation: the stored copy is
     * loaded, its temporaryTaskResults replaced and that copy put back; fails when the
     * conversation is not in storage.
     */
    fun cancelAndStore(): Operation<ConversationDTO> {
        saveTemporaryResults()
        return getConversationToStore()
                .flatMap { storedLocalConversation ->
                    storedLocalConversation.temporaryTaskResults = localConversation.temporaryTaskResults
                    conversationStorage.put(storedLocalConversation)
                }
    }

    /**
     * Set over all steps of the request: statements of every HasStatements constraint anywhere in
     * each response type tree, plus every value template that is itself a statement or variable;
     * duplicates collapse.
     */
    val statementsOrVariables: Set<String>
        get() = request.actions
                .mapNotNull { getResponseType(it) }
                .flatMap {
                    it.allConstraints { constraint -> constraint is HasStatements }
                            .flatMap { constraint -> (constraint as HasStatements).statements } + it.statementsOrVariables
                }.toSet()

    /**
     * Open for subclasses; the base version stores whatever finishAndReturn gives back.
     */
    open fun finishAndStore(): Operation<ConversationDTO> {
        return finishAndReturn()
                .flatMap {
                    conversationStorage.put(it)
                }
    }

    /**
     * Throws synchronously for a helper without permissions. Otherwise the task advances as far as
     * validity allows, the stored conversation is loaded and FinishAndReturnMapper finishes it.
     */
    fun finishAndReturn(): Operation<ConversationDTO> {
        if (taskPermissions.isEmpty()) {
            throw UnsupportedOperationException("Finishing a task can not be done with read only action task helper!")
        }
        return goUntilEnd()
                .flatMap { getConversationToStore() }
                .flatMap(FinishAndReturnMapper(this))
    }

    /**
     * Open so subclasses can supply the conversation another way; the base version reads it by
     * public id and fails with IllegalStateException when storage has none.
     */
    open fun getConversationToStore(): Operation<ConversationDTO> {
        return conversationStorage.get(localConversation.publicId).orThrow {
            IllegalStateException("Conversation ${localConversation.publicId} not found in storage")
        }
    }

    /**
     * Document ids are collected first, and that call throws when a step holds more documents than
     * it allows, even without EDIT_RESULTS. With EDIT_RESULTS, each DOCUMENT step that has ids
     * builds document messages tagged with the request identifier, the step key as sub identifier,
     * the step's type parameter and the acting user; the hook adds each message to
     * conversationDTO.
     */
    fun addResultsToConversation(conversationDTO: ConversationInterface, request: RequestActionMessageDTO): Operation<ActionResultMessageDTO> {
        val documentIds = getDocumentActionsWithDocumentTypeAndDocumentIds(taskList.results)
        val userId = userHelper.actingUserOrNormal.userCompanyId
        if (taskPermissions.contains(TaskPermission.EDIT_RESULTS)) {
            documentIds.forEach { (subIdentifier, documentTypeAndIds) ->
                val (documentType, ids) = documentTypeAndIds
                // A step left without a document posts no document message.
                if (ids.isEmpty()) return@forEach
                Messages.newDocumentMessages(ids)
                        .withIdentifier(request.identifier!!)
                        .withSubIdentifier(subIdentifier)
                        .withDocumentType(documentType)
                        .withSenderId(userId)
                        .onlyVisibleFor(request.onlyVisibleFor)
                        .withMessageHook { conversationDTO.addMessage(it) }
                        .build()
            }
        }
        // The result message is followed by the request's thank-you message, if it has one, and
        // the task's temporary result is dropped.
        return getResultMessage(request).flatMap(ResultMessageSender(userId, conversationDTO, this, request))
    }

    /**
     * The result message is built from the current results and resolved at once against
     * localConversation; a blank or null resultId leaves its id as asResultMessage set it.
     */
    internal fun getResultMessage(request: RequestActionMessageDTO): Operation<ActionResultMessageDTO> {
        val resultMessage = request.asResultMessage(
            results = taskList.results
        )
        resultMessage.resolveAndReplaceVariables()
        resultId?.let { id ->
            if (id.isNotBlank()) {
                resultMessage.id = id
            }
        }
        // Additional results are evaluated one after another by chaining flatMaps, each adding its
        // key and the text of its evaluated value. Example: {"total": "{{sum}}"} evaluating to 42
        // gives {"total": "42"}; with no additional results the map stays empty.
        var additionalResultsMap: Operation<Map<String, String>> = Operation.just(mutableMapOf())
        taskList.additionalResults.forEach { entry ->
            additionalResultsMap = additionalResultsMap.flatMap { additionalResults ->
                logicExecutor.forStatement(entry.value).map { value ->
                    additionalResults + (entry.key to value.toString())
                }
            }
        }
        return additionalResultsMap.map(ResultMessageFinalizer(resultMessage, this))
    }

    /**
     * Steps whose response type is hidden are left out, since createFinalRequestedAction returns
     * null for them.
     */
    internal fun generateResultMessageFinalActions(): List<FinalRequestedAction> {
        return taskList.actions.mapNotNull { action ->
            action.createFinalRequestedAction()
        }
    }

    /**
     * A null or empty thank-you text gives no message. The text is first filled by
     * conversationHelper and only resolved against conversationDTO when variables remain. The
     * sender is the request's sender, else the conversation's company id, else left unset.
     */
    fun getThankYouMessage(conversationDTO: ConversationInterface, request: RequestActionMessageDTO): Operation<ChatMessageDTO?> {
        val thankYouMessage = request.thankYouMessage.emptyToNull() ?: return Operations.nothing()
        return Operation.just(
            ChatMessageDTO().apply {
                message = conversationHelper.replaceVariables(thankYouMessage)
                if (VariableResolveService.hasAnyVariables(this)) {
                    resolveAndReplaceVariables(conversationDTO)
                }
                direction = Direction.TO_USER
                if (request.senderId != null) {
                    senderId = request.senderId
                } else if (conversationDTO.companyId != null) {
                    senderId = conversationDTO.companyId
                }
                onlyVisibleFor = request.onlyVisibleFor
            }
        )
    }

    private fun getTypeForKey(key: String): DynamicType<*>? {
        return getActionByKey(key)?.getResponseType(localConversation)
    }

    /**
     * The task list itself serves as the status.
     */
    fun getStatus(): TaskListStatus {
        return this.taskList
    }

    /**
     * Prefill automatically all fillable follow-up actions
     */
    fun prefillFollowUpSteps(): Operation<Unit> {
        return prefillActions(getFillableActions(true))
    }

    /**
     * Prefill automatically all fillable actions including the current step
     */
    fun prefillThisAndFollowUpSteps(): Operation<Unit> {
        // Example at index 2: prefillFollowUpSteps covers steps 3 onward, this method steps 2
        // onward.
        return prefillActions(getFillableActions(onlyFutureActions = true, includeCurrentStep = true))
    }

    /**
     * Prefill values are added with overwriteNullAttribute = false. Only exceptions thrown while building the
     * operations are caught and logged here. Failures inside the returned operations are not
     * caught.
     */
    private fun prefillActions(actions: List<RequestedAction>): Operation<Unit> {
        // Each action's response type goes to resultService with this helper as result provider;
        // each returned prefill result is added to the task list, and all additions are collected
        // into one Unit operation. An empty list returns Unit without calling resultService.
        return try {
            if (actions.isEmpty()) {
                return Operations.just(Unit)
            }
            val preFillResults = actions.map { action ->
                val dynamicType = action.getResponseType(localConversation)
                resultService.getResultFor(type = dynamicType, resultProvider = this)
                        .flatMap { results ->
                            val operations = results.map { result ->
                                taskList.addAttributeResult(result.key, result.attribute, overwriteNullAttribute = false)
                            }
                            Operations.collect(operations)
                        }
            }
            Operations.collect(preFillResults) {
            }
        } catch (exp: Exception) {
            log.error(exp) { "Failed to prefill actions: ${exp.message}" }
            Operations.just(Unit)
        }
    }


    /**
     * Without hint statements the shared executor is left untouched; otherwise the statements are
     * prepared before preloadData, and ResolveHintVariables maps them to their values.
     */
    private fun DynamicType<*>.resolveHintVariables(): Operation<Map<String, String>> {
        val hintStatements = collectHintStatements()
        if (hintStatements.isEmpty()) {
            return Operation.just(emptyMap())
        }
        logicExecutor.prepareStatements(hintStatements.toList())
        return logicExecutor.preloadData()
                .flatMap(ResolveHintVariables(hintStatements, this@ExtendedActionTaskHelper))
    }

    /**
     * Walks composition types down to their leaves, taking each type's own hint text too; null
     * texts and texts that aren't statements or variables are dropped, and duplicates collapse.
     */
    private fun DynamicType<*>.collectHintStatements(): Set<String> {
        val hintTexts = when (this) {
            is DynamicCompositionType<*> -> {
                composingTypes.flatMap { it.collectHintStatements() } + hintText
            }
            else -> listOf(hintText)
        }
        return hintTexts.filterNotNull()
                .filter {
                    it.isStatementOrVariable()
                }
                .toSet()
    }

    fun getAllSubmittedDocumentIds(): List<String> {
        return getSubmittedDocumentIds(getAllSteps())
    }

    fun getAllSteps(): List<RequestedAction> {
        return taskList.actions
    }

    /**
     * Reads each DOCUMENT step's stored attribute: a TEXT value gives one id, a LIST value gives
     * all its ids, and missing or other attributes give none. Example: TEXT "d1" and LIST ["d2",
     * "d3"] yield d1, d2, d3.
     */
    fun getSubmittedDocumentIds(steps: List<RequestedAction>): List<String> {
        return steps
                .filter { it.actionType == RequestedActionType.DOCUMENT }
                .mapNotNull {
                    this.results.getAttribute(it.key)
                }
                .filterIsInstance<ValueAttribute<*>>()
                .filter {
                    it.type == AttributeValueType.TEXT || it.type == AttributeValueType.LIST
                }.flatMap {
                    if (it.type == AttributeValueType.TEXT) {
                        listOf(it.value as String)
                    } else {
                        it.value as List<String>
                    }
                }
    }

    /**
     * Maps each DOCUMENT step key to its "type" action parameter and its selected ids. Steps whose
     * result is missing or not a ValueAttribute are logged and left out; a step over its document
     * limit throws. The argument, not the helper's own results, supplies the attributes.
     */
    fun getDocumentActionsWithDocumentTypeAndDocumentIds(baseComposedAttribute: BaseComposedAttribute): Map<String, Pair<String?, List<String>>> {
        return taskList.actions.filter {
            it.actionType == RequestedActionType.DOCUMENT
        }.map {
            it to baseComposedAttribute.getAttribute(it.key)
        }.filter {
            val isValueAttribute = it.second is ValueAttribute<*>
            if (!isValueAttribute) {
                log.error { "Document action ${it.first.key} has an unexpected result attribute: ${it.second}" }
            }
            isValueAttribute
        }.associate {
            val key = it.first.key
            val documentIds = getSelectedDocumentIds(key, it.second as ValueAttribute<*>)
            verifyMultipleDocumentsAllowed(it.first, documentIds.size)
            key to Pair(
                    it.first.getActionParameter("type"),
                    documentIds
            )
        }
    }

    /**
     * A TEXT value that is null or empty gives no id; a LIST is copied; any other value type is
     * logged and gives no id.
     */
    private fun getSelectedDocumentIds(key: String, attribute: ValueAttribute<*>): List<String> {
        return when (attribute.type) {
            AttributeValueType.TEXT -> {
                (attribute.value as String?).emptyToNull()?.let {
                    listOf(it)
                } ?: emptyList()
            }
            AttributeValueType.LIST -> (attribute.value as List<String>).toList()

            else -> {
                log.error { "Document action $key should never have another attribute type than text or a list: $attribute" }
                emptyList()
            }
        }
    }

    /**
     * Example: totalCount 3 at index 1 is true, at index 2 false.
     */
    val hasNextStep: Boolean
        get() = taskList.currentIndex < totalCount - 1

    fun canGoBack(): Boolean {
        return taskList.currentIndex > 0
    }

    /**
     * False on the last step without any validation; otherwise the current step's validity, where
     * optional steps always pass.
     */
    fun canGoForward(): Operation<Boolean> {
        return if (!hasNextStep) {
            Operation.just(false)
        } else {
            isCurrentStepValid()
        }
    }

    /**
     * Returns the description of a given result field path.
     * The path has to start with a valid RequestedAction key,
     * rest of the path is a dot divided list of dynamic type keys.
     * Examples:
     * "DOCUMENT.form.myField" -> findes action with key "DOCUMENT", then gets dyn type with key "form", and then the dyn type "myField"
     */
    fun getFieldDescription(path: String): String? {
        // An empty path or unknown step key gives null. A value type on the path with a field
        // description gives that text filled by i18nHelper with no variables; a path that is only
        // the step key gives the step's own field description; anything else is null.
        val pathElements = SharedStringUtil.splitDottedPath(path)
        if (pathElements.isEmpty()) {
            return null
        }
        val key = pathElements[0]
        val restElements = pathElements.subList(1, pathElements.size)
        val action = getActionByKey(key)
        return action?.let {
            val responseType = getResponseType(it)
            val type = DynamicTypeHelper.getType(responseType, restElements)

            when {
                type != null && type is DynamicValueType<*> && type.fieldDescription != null ->
                    i18nHelper.fillVariables(type.fieldDescription!!, emptyMap())
                restElements.isEmpty() -> it.fieldDescription
                else -> null
            }
        }
    }

    /**
     * The regex strips the response type key and one following character of any kind, so for key
     * "form" the path "form.rows" becomes "rows". Throws when the step is unknown, the path isn't
     * a collection type or it has no inner type. The result is a freshly prefilled entry for the
     * inner type, or its default attribute when nothing is prefilled.
     */
    fun getCollectionTypeEntry(actionKey: String, dynamicTypePath: String): Operation<Attribute?> {
        val action = getActionByKey(actionKey) ?: throw IllegalStateException("No action found for key!")
        val responseType = action.getResponseType(localConversation)

        val pathWithoutPrefix = dynamicTypePath.replace(Regex("^${responseType.key}.?"), "")

        val collectionType = DynamicTypeHelper.getType(responseType, pathWithoutPrefix) as? DynamicCollectionType<*> ?: throw IllegalArgumentException("No dynamic collection type found for key!")

        val innerType = collectionType.innerType ?: throw IllegalArgumentException("Inner type of collection type is null!")
        return resultService.getResultFor(innerType, this).map {
            getAttribute(innerType.key, it) ?: BaseComposedAttribute.convertToDefaultAttribute(innerType)
        }
    }

    fun getResponseTypeByKey(key: String): DynamicType<*> =
        getTypeForKey(key) ?: throw IllegalArgumentException("No action with key: $key")

    /**
     * Throws synchronously for an unknown key. Hint statements of the response type are resolved
     * first, then PreFilledTypeMapper gets the type, this helper, the conversation's current
     * attributes and the action.
     */
    fun getPreFilledResponseTypeByKey(actionKey: String): Operation<DynamicType<*>> {
        val action = getActionByKey(actionKey) ?: throw IllegalStateException("No action found for key!")
        val currentAttribute = localConversation.ask().getCurrentAttributes()

        val responseType = getResponseTypeByKey(actionKey)

        return responseType.resolveHintVariables()
                .flatMap(PreFilledTypeMapper(responseType, this, currentAttribute, action))
    }

    /**
     * Only the first DynAttrForbiddenWeekdays constraint yields a hint; other constraint kinds are
     * passed over, and a list without one gives null.
     */
    fun createConstraintBasedHelpText(dynamicConstraints: List<DynamicAttributeConstraint>): String? {
        dynamicConstraints.forEach { constraint ->
            when (constraint) {
                is DynAttrForbiddenWeekdays -> {
                    return DynamicAttributeConstraintUtil.getUserInputHint(constraint, i18nHelper)
                }
            }
        }

        return null
    }

    fun getResponseType(action: RequestedAction) = action.getResponseType(localConversation)

    /**
     * Example with five steps at index 2: future steps only give steps 3 and 4, with the current
     * step steps 2 to 4, and minOf keeps the start at most the size so the last step yields an
     * empty range. A step is returned when its type tree is not completely visited under
     * UnfillableNodeFilter.
     */
    private fun getFillableActions(onlyFutureActions: Boolean, includeCurrentStep: Boolean = false): List<RequestedAction> {
        val allSteps = getAllSteps()
        val steps = if (!onlyFutureActions) {
            allSteps
        } else {
            allSteps.subList(minOf(taskList.currentIndex + if (! includeCurrentStep) 1 else 0, allSteps.size), allSteps.size)
        }
        return steps.mapNotNull { action ->
            val type = action.getResponseType(localConversation)
            // the visit stops at the first node that can be prefilled
            val visitedAllNodes = UnfillableNodeFilter
            if (!ComposedTypeHelper.dynamicTypeTreeCompletelyVisited(type, visitedAllNodes)) {
                log.debug { "Found step with fillable types" }
                return@mapNotNull action
            }
            null
        }
    }

    fun createValidator(): Operation<ConversationTaskValidator> {
        return validatorFactory.createTaskValidator(this)
    }

    /**
     * Pre-fillable types are fillable when read only, when no existing attribute needs checking,
     * or when the attribute at path is missing or not marked as updated by the user. A collection
     * type is also fillable when an attribute exists at path and any node of its inner type tree
     * is fillable. The lazy lookup skips reading the result tree for cases that return before
     * needing it.
     */
    override fun <T> isFillableType(type: DynamicType<T>, path: String, checkForExistingAttribute: Boolean): Boolean {
        val existingAttribute = lazy { taskList.results.getAttribute(path) }

        if (DynamicTypeHelper.isPreFillableType(type)) {
            when {
                type.readOnly -> {
                    return true
                }
                !checkForExistingAttribute -> {
                    return true
                }
                existingAttribute.value?.updatedByUser != true -> {
                    // attribute was not changed by the user and hence may be filled
                    return true
                }
            }
        }

        if (type is DynamicCollectionType<*>) {
            val innerType = type.innerType
            if (innerType != null && existingAttribute.value != null && hasFillableInnerType(innerType, path)) {
                return true
            }
        }

        return false
    }

    /**
     * Visits the whole inner type tree, even after a fillable node is found, checking each node
     * against the collection's own path with the existing-attribute check on.
     */
    private fun hasFillableInnerType(innerType: DynamicType<*>, path: String): Boolean {
        var hasFillableInnerTypes = false
        ComposedTypeHelper.visitDynamicTypeTree(innerType) { node ->
            if (isFillableType(node.type, path, true)) {
                hasFillableInnerTypes = true
            }
        }
        return hasFillableInnerTypes
    }

    /**
     * Collection types go to getResultForCollectionType. Any other type needs a value template. A
     * liquid template is evaluated as a statement with the additional attributes as variables; a
     * result that doesn't parse as the type yields the text "Server problem: ..." as value, else
     * ResultValueResolver converts it. A plain template without variables is cast by resultService
     * for value types or returned as is; with variables it goes to resolveVariables.
     */
    override fun <T> getResultValue(
        type: DynamicType<T>,
        path: String?,
        additionalAttributes: Map<String, Any?>
    ): Operation<T?> {
        return when {
            type is DynamicCollectionType<*> -> getResultForCollectionType(type, path)
            else -> with(type.valueTemplate!!) {
                when {
                    type.usesLiquidSyntaxForValueTemplate -> {
                        logicExecutor.forStatement(this)
                                // The additional attributes are variables of the statement.
                                .flatMap(AttributeTemplateEvaluator(additionalAttributes))
                                .flatMap {
                                    type.checkValidityOfLiquidResult(it)?.let { invalidMessage ->
                                        Operations.just("Server problem: $invalidMessage" as? T)
                                    } ?: ResultValueResolver(type, this@ExtendedActionTaskHelper)(it).map { value -> value as T? }
                                }
                    }
                    else -> {
                        val variableList = VariableHelper.extractVariableNames(this).toList()
                        if (variableList.isEmpty()) {
                            when {
                                type is DynamicValueType<*> -> Operations.just(resultService.magicCasting(type, this) as T)
                                else -> Operations.just(this as T)
                            }
                        } else {
                            resolveVariables(type, variableList)
                        }
                    }
                }
            }
        }
    }

    /**
     * Why a liquid result can't be the value of this type, or null when it can: numbers, dates
     * and times must parse as the value type; blank text counts as no value.
     */
    private fun DynamicType<*>.checkValidityOfLiquidResult(result: String): String? {
        // Example: an INTEGER type with key age and result abc gives the message "abc" is not a
        // valid INTEGER for age, quotes included; the result " 42 " parses after trimming and
        // gives null.
        val valueType = (this as? DynamicValueType<*>)?.valueType ?: return null
        if (result.isBlank()) return null
        return when (valueType) {
            AttributeValueType.INTEGER, AttributeValueType.LONG, AttributeValueType.DOUBLE,
            AttributeValueType.DATE, AttributeValueType.DATE_TIME, AttributeValueType.TIME ->
                try {
                    result.trim().parseTo(valueType)
                    null
                } catch (e: Exception) {
                    "\"$result\" is not a valid ${valueType.name} for ${this.key}"
                }
            else -> null
        }
    }

    fun <T> getResultForDynamicDropdown(type: DynamicType<*>, id: String): Operation<T> {
        // This requires a company id and takes the first entry of the response. An empty response
        // gives null.
        return apiCallHelper.externalSourceApi.getExternalDropdownSourceByIds(listOf(id), localConversation.companyId!!, type, null, null)
                .map {
                    DropdownEntryAttributeFactory(it) as T
                }
    }

    /**
     * Three sources, tried in order. An existing collection at path has every row refilled, each
     * row's values passed as the variable "row". Otherwise a value template is evaluated and read
     * as JSON table entries, blank output giving null. Otherwise one fresh row is prefilled, empty
     * when nothing comes back, and wrapped in a set or list matching the collection kind; other
     * collection kinds are logged and give null.
     */
    private fun <T> getResultForCollectionType(collectionType: DynamicCollectionType<*>, path: String?): Operation<T?> {
        val composedType = collectionType.innerType ?: return Operations.nothing()
        val composedValue = if (path != null) results.getAttribute(path) as CollectionAttribute<*>? else null
        if (composedValue != null) {
            // The row's prefill keys lose the inner type's prefix before they are merged.
            return composedValue.value!!.map { composedAttribute ->
                composedAttribute as ComposedAttribute
                resultService.getResultFor(composedType, this, mapOf("row" to composedAttribute.toMap()))
                        .map(RowFillUpMapper(composedAttribute, composedType))
            }.let { operations ->
                Operations.collect(operations)
                        .map(CollectedRowAttributes)
                        .map { it as T? }
            }
        }
        if (collectionType.valueTemplate != null) {
            return logicExecutor.forStatement(collectionType.valueTemplate!!)
                    .flatMap { Operations.just(it.toString()) }
                    .flatMap { templateString ->
                        if (templateString.trim().isEmpty()) {
                            Operations.just(null)
                        } else {
                            // The evaluated text must be a JSON array of table entries; a decoding
                            // failure throws inside this flatMap.
                            val deserialized = ObjectMapper.jsonConfig.decodeFromString<List<ThinkOwlTableEntry>>(templateString)
                            toAttributes(deserialized, collectionType.innerType as DynamicCompositionType<*>) as Operation<T?>
                        }
                    }
        }
        return resultService.getResultFor(composedType, this).map { resultMap ->
            val composedAttribute = when {
                resultMap.isEmpty() -> BaseComposedAttribute()
                else -> getAttribute(composedType.key, resultMap)
            }
            (when (collectionType) {
                is DynamicSetType<*> -> setOf(composedAttribute)
                is DynamicListType<*> -> listOf(composedAttribute)
                else -> {
                    log.error { "unsupported collection type $collectionType" }
                    null
                }
            }) as T?
        }
    }

    /**
     * Splits a flat entry list into rows: the first entry's id marks a row start, and each repeat
     * of it closes the row before. Example: ids a, b, a, b give two rows of two entries; an empty
     * list gives one empty row. An entry is kept only when a composing type's value template names
     * its id, and only its first value is used.
     */
    private fun toAttributes(tableEntries: List<ThinkOwlTableEntry>, innerType: DynamicCompositionType<*>): Operation<List<ComposedAttribute>> {
        val entries = mutableListOf<TableRow>()

        var currentRow = TableRow()
        var startKey: String? = null

        // a new row starts whenever the id of the first entry shows up again
        tableEntries.forEach { entry ->
            if (startKey == null) {
                startKey = entry.id
            } else if (entry.id == startKey) {
                entries.add(currentRow)
                currentRow = TableRow()
            }
            innerType.composingTypes.firstNotNullOfOrNull { type ->
                type.tableField(entry.id)?.let { Triple(type, it, entry.value.firstOrNull()) }
            }?.let { currentRow.entries.add(it) }
        }

        entries.add(currentRow)

        return entries.map { it.toComposed() }
                .let { operations -> Operations.collect(operations) }
    }

    /**
     * Holds one row's entries as composing type, table field type and raw value; toComposed turns
     * them into attributes and sets each non-null one under its type key.
     */
    private inner class TableRow {
        val entries = mutableListOf<Triple<DynamicType<*>, ThinkOwlCaseFieldType, Any?>>()

        fun toComposed(): Operation<ComposedAttribute> {
            return entries.map { it.toAttribute() }
                    .let { operations -> Operations.collect(operations) }
                    .map { attributes ->
                        BaseComposedAttribute().apply {
                            attributes.filterNotNull().forEach { (key, attribute) ->
                                attribute?.let { setAttribute(key, it) }
                            }
                        }
                    }
        }
    }

    /**
     * A null raw value gives no pair. A composition type with an EXTERNAL_DROPDOWN_SOURCE display
     * hint is looked up with the value as id; every other type gets the value parsed by its table
     * field type and converted by resultService.
     */
    private fun Triple<DynamicType<*>, ThinkOwlCaseFieldType, Any?>.toAttribute(): Operation<Pair<String, Attribute?>?> {
        val (type, tableFieldType, value) = this
        if (value == null) return Operation.just(null)
        val stringValue = value.toString()
        return when (type) {
            is DynamicCompositionType<*> -> {
                val isExternal = type.displayHints.any { hint -> hint.startsWith("EXTERNAL_DROPDOWN_SOURCE:") }
                when {
                    isExternal -> getResultForDynamicDropdown<Attribute>(type, stringValue)
                    else -> Operations.just(resultService.getAttribute(type, tableFieldType.parse(stringValue)))
                }
            }
            else -> Operations.just(resultService.getAttribute(type, tableFieldType.parse(stringValue)))
        }.map { attribute -> type.key to attribute as Attribute? }
    }

    /**
     * Gives the field type only when the value template is a thinkOwlInnerTableField call whose
     * first argument equals id.
     */
    private fun DynamicType<*>.tableField(id: String): ThinkOwlCaseFieldType? {
        return valueTemplate
                ?.parseThinkOwlFunction()
                ?.takeIf { (tableId, _) -> tableId == id }
                ?.second
    }

    /**
     * Joining the parameter regexes with ")\s*,\s*(" wraps each in its own quoted capture group,
     * so the pattern reads thinkOwlInnerTableField ( ("p1")\s*,\s*("p2") ). Group 1 is the table
     * id and group 2 the field type name, both with their quotes removed; a name that is no
     * ThinkOwlCaseFieldType makes valueOf throw.
     */
    private fun String.parseThinkOwlFunction(): Pair<String, ThinkOwlCaseFieldType>? {
        val paramPattern = ThinkOwlInnerTableFieldDummyFunction.Companion.parameterRegexes.joinToString("\")\\s*,\\s*(\"") // might crash in case there are capture groups in the regex
        val thinkOwlFunctionRegex = Regex("thinkOwlInnerTableField\\s*\\(\\s*(\"$paramPattern\")\\)")
        return thinkOwlFunctionRegex.find(this)?.let {
            it.groupValues[1].removeSurrounding("\"") to ThinkOwlCaseFieldType.valueOf(it.groupValues[2].removeSurrounding("\""))
        }
    }

    /**
     * Puts every prefill result into a temporary composed attribute and reads key from it; a later
     * result with the same key replaces an earlier one.
     */
    private fun getAttribute(key: String, resultValue: List<ResultService.PrefillResult>): Attribute? {
        return BaseComposedAttribute().apply {
            for (child in resultValue) {
                setAttribute(child.key, child.attribute)
            }
        }.getAttribute(key)
    }

    /**
     * Collects depth first, nested constraints before the type's own; a collection without an
     * inner type contributes only its own.
     */
    fun DynamicType<*>.allConstraints(filter: (DynamicAttributeConstraint) -> Boolean): List<DynamicAttributeConstraint> {
        val nested = when (this) {
            is DynamicCompositionType<*> -> {
                composingTypes.flatMap { it.allConstraints(filter) }
            }
            is DynamicCollectionType<*> -> {
                this.innerType?.let { it.allConstraints(filter) } ?: emptyList()
            }
            else -> emptyList()
        }

        return nested + this.constraints.filter(filter)
    }

    /**
     * Must run before logicExecutor.preloadData, as initialize does. It prepares every
     * HasStatements statement in the request's response types plus every variable of every value
     * template, wrapped in {{ }}.
     */
    fun prepareVariables() {
        val types = request.actions.mapNotNull {
            getResponseType(it)
        }
        val statements = types.flatMap { type ->
            type.allConstraints { constraint -> constraint is HasStatements }
                    .flatMap { (it as HasStatements).statements } + type.valueTemplateStatements
        }
        logicExecutor.prepareStatements(statements)
    }

    /**
     * TEXT value types replace each {{variable}} in the template by its resolved value's text.
     * Example: "Hi {{a}} {{b}}" with a=Ann and b=Bo gives "Hi Ann Bo"; an unresolved variable
     * becomes "null". Other types need exactly one variable, whose value resultService casts; with
     * several, a warning is logged and the operation is empty.
     */
    private fun <T> resolveVariables(dynamicType: DynamicType<*>, variables: List<String>): Operation<T?> {
        val isTextValueType = dynamicType is DynamicValueType<*> && dynamicType.valueType == AttributeValueType.TEXT
        if (isTextValueType || variables.size == 1) {
            return getResolvedVariables(dynamicType, variables).map {
                when {
                    isTextValueType -> variables.fold(dynamicType.valueTemplate!!) { valueTemplate, variable ->
                        valueTemplate.replace("{{$variable}}", it[variable].toString())
                    } as T?
                    else -> resultService.magicCasting(dynamicType as DynamicValueType<T?>, it[variables[0]])
                }
            }
        } else {
            log.warn { "Not valid dynamic type found for dynamic type with key ${dynamicType.key}! $dynamicType"}
            return Operations.nothing()
        }
    }

    /**
     * Same resolvers as resolveVariablesForStep, but registered on a handler for the given
     * variables; the conversation resolver is also the default, branding is added last and only
     * with a company id, and the dynamic type is set before resolveToMap.
     */
    private fun getResolvedVariables(dynamicType: DynamicType<*>, variables: List<String>): Operation<Map<String, Any>> {
        val conversationResolver = variableResolveService.createConversationResolver(localConversation)
        val resultsResolver = variableResolveService.createResultsResolver(localConversation, request, results)
        val userVariableResolver = variableResolveService.userVariableResolver
        val brandingResolver = localConversation.companyId?.let { variableResolveService.createBrandingColorResolver(it) }
        val functionVariableResolver = variableResolveService.functionVariableResolver

        return variableResolveService.createResolveVariablesHandler(variables).apply {
            addVariableResolver(conversationResolver)
            addVariableResolver(resultsResolver)
            addVariableResolver(userVariableResolver)
            addVariableResolver(functionVariableResolver)
            addDefaultVariableResolver(conversationResolver)
            brandingResolver?.let { addVariableResolver(it) }
            this.dynamicType = dynamicType
        }.resolveToMap()
    }

    fun isCurrentStepValid(): Operation<Boolean> {
        val step = currentStep
        val key = step.key
        return if (step.optional) Operation.just(true) else isStepValid(key)
    }

    /**
     * An unknown key or an END step is always valid; otherwise the step's stored attribute is
     * validated and StepValidFilter maps the outcome.
     */
    private fun isStepValid(key: String): Operation<Boolean> {
        val step = request.getAction(key)
        return if (step == null || step.actionType == RequestedActionType.END) {
            Operation.just(true)
        } else {
            validateResult(key = step.key, result = results.getAttribute(step.key))
                    .map(StepValidFilter)
        }
    }

    /**
     * A key without a step gives a ValidationResult with an empty list. Each call of the private
     * overload below creates a fresh validator.
     */
    fun validateResult(key: String, result: Any?): Operation<ValidationResult> {
        return getTypeForKey(key)?.let {
            validateResult(it as DynamicType<Any>, result)
        } ?: Operation.just(ValidationResult(emptyList()))
    }

    private fun validateResult(dynamicType: DynamicType<Any>, result: Any?): Operation<ValidationResult> {
        return createValidator().flatMap(ValidateResultLambda(dynamicType, result))
    }

    private fun verifyDocumentAction(key: String) {
        val action = getActionByKey(key) ?: throw IllegalArgumentException("Step with key $key could not be found!")
        Companion.verifyDocumentAction(action)
    }

    /**
     * The contact is that of the user's first address, or nothing when there is none. A
     * conversation flagged by the onboarding conversation attribute forces the update dialog
     * hidden; a missing attribute counts as false.
     */
    fun getUpdateUserHelper(): Operation<UpdateAccountHelper> {
        val userAddress = userHelper.addresses.firstOrNull()
        val companyId = userHelper.userCompanyId

        val contactDto = userAddress?.let { contactStorage.get(it) } ?: Operations.nothing<ContactApiDTO>()
        val companyDto = companyStorage.get(companyId)

        val isRegistration = localConversation.ask()
                .getCurrentAttribute("dorbenor:onboarding-conversation")
                ?.toBoolean()
                ?: false

        return Operations.combine(contactDto as Operation<ContactApiDTO>, companyDto as Operation<CompanyApiDTO>) { it1, it2 ->
            it1 to it2
        }.map {
            UpdateAccountHelper(
                    actions = taskList.actions,
                    forceHideDialog = isRegistration,
                    resultAttribute = taskList.results,
                    mainContact = it.first,
                    userCompany = it.second,
                    contactStorage = contactStorage,
                    companyStorage = companyStorage,
                    userProvider = userHelper,
                    apiCallHelper = apiCallHelper
            )
        }
    }

    /**
     * All three signature calls go through signatureHelperOperation.
     */
    fun checkSigners(): Operation<SignerChecker> {
        return signatureHelperOperation.flatMap { it.checkSigners() }
    }

    fun sign(): Operation<SignResponse> {
        return signatureHelperOperation.flatMap { it.sign() }
    }

    fun waitForSignatureBeingFinished(
        signResponse: SignResponse,
        base64Signature: String?,
        callbackUrl: String
    ): Operation<SignCallbackResponse> {
        return signatureHelperOperation.flatMap {
            it.waitForSignatureBeingFinished(signResponse, base64Signature, callbackUrl)
        }
    }

    /**
     * Needs a non-null request identifier and resultId; either null throws NullPointerException.
     */
    fun createArchiveUrl() =
            apiCallHelper.conversationApi.createArchiveUrl(localConversation.publicId, request.identifier!!, resultId!!)

    /**
     * Resolves and replaces synchronously, with the same resolver order as
     * resolveVariablesForStep; the conversation defaults to localConversation, and
     * getThankYouMessage passes its own.
     */
    internal fun HasVariables.resolveAndReplaceVariables(conversationDTO: ConversationInterface = localConversation) {
        val conversationResolver = variableResolveService.createConversationResolver(conversationDTO)
        val resultsResolver = variableResolveService.createResultsResolver(conversationDTO, request, results)
        val userVariableResolver = variableResolveService.userVariableResolver
        val functionVariableResolver = variableResolveService.functionVariableResolver
        val brandingResolver = conversationDTO.companyId?.let { variableResolveService.createBrandingColorResolver(it) }
        variableResolveService.resolveAndReplaceVariables(
                hasVariables = this,
                resolvers = listOfNotNull(conversationResolver, resultsResolver, userVariableResolver, brandingResolver, functionVariableResolver)
        )
    }

    /**
     * Order: prepare and preload statements (skipped when preloadVariables is false), evaluate
     * logic rules when the task list is a LogicRuleTaskList, then run afterInitialisation, whose
     * helper is the result. Reaching taskList here builds it.
     */
    open fun initialize(preloadVariables: Boolean = true): Operation<out ExtendedActionTaskHelper> =
            (if (preloadVariables) {
                prepareVariables()
                logicExecutor.preloadData().map { this }
            } else {
                Operation.just(this)
            }).flatMap { thisTaskHelper ->
                val steps = taskList
                if (steps is LogicRuleTaskList) {
                    steps.evaluateRules().map {
                        thisTaskHelper
                    }
                } else {
                    Operation.just(thisTaskHelper)
                }
            }.flatMap {
                it.afterInitialisation()
            }

    companion object {

        /**
         * Throws unless the step is a DOCUMENT step, and returns it so calls can chain.
         */
        fun verifyDocumentAction(requestedAction: RequestedAction): RequestedAction {
            if (requestedAction.actionType != RequestedActionType.DOCUMENT) {
                throw IllegalArgumentException("Trying to get document step analysis mode for a step of type ${requestedAction.actionType}!")
            }
            return requestedAction
        }

        /**
         * The default result is read from the conversation's temporary results before
         * construction; the returned operation completes once initialize has prepared, preloaded
         * and evaluated rules.
         */
        fun create(
                localConversation: ConversationInterface,
                request: RequestActionMessageDTO,
                result: BaseComposedAttribute? = (localConversation as HasOverwritableTasks).getTemporaryTaskResult(request.identifier!!),
                conversationHelper: ConversationHelper,
                variableResolveService: VariableResolveService,
                i18nHelper: I18NHelper,
                resultService: ResultService,
                apiCallHelper: ApiCallHelper,
                conversationStorage: StorageService<ConversationDTO>,
                contactStorage: StorageService<ContactApiDTO>,
                companyStorage: StorageService<CompanyApiDTO>,
                userHelper: UserHelper,
                conversationVariableController: ConversationVariableController,
                validatorFactory: ValidatorFactory,
                taskPermissions: Set<TaskPermission> = setOf(TaskPermission.EDIT_RESULTS, TaskPermission.ADD_SIGNATURE)
        ): Operation<ExtendedActionTaskHelper> {
            return ExtendedActionTaskHelper(
                    localConversation,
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
                    conversationVariableController,
                    validatorFactory,
                    taskPermissions
            ).initialize()
        }

        private val log = getLogger()
    }

    /**
     * Every variable name of every value template in the tree, each wrapped in {{ }};
     * statementsOrVariables below instead keeps whole templates that are statements or variables.
     */
    val DynamicType<*>.valueTemplateStatements: List<String>
        get() {
            val statementsInValueTemplates = mutableListOf<String>()
            ComposedTypeHelper.visitDynamicTypeTree(this) { node ->
                node.type.valueTemplate?.let { template ->
                    statementsInValueTemplates.addAll(VariableHelper.extractVariableNames(template).map { "{{$it}}" })
                }
            }
            return statementsInValueTemplates
        }

    val DynamicType<*>.statementsOrVariables: List<String>
        get() {
            val statements = mutableListOf<String>()
            ComposedTypeHelper.visitDynamicTypeTree(this, CollectStatementsLambda(statements))
            return statements
        }

    /**
     * Hook run last by initialize; the base version returns this helper unchanged.
     */
    protected open fun afterInitialisation(): Operation<ExtendedActionTaskHelper> {
        return Operation.just(this)
    }

    data class RowFillUp(private val attribute: ComposedAttribute,
                         private val fillUps: List<ResultService.PrefillResult>) {

        // values entered by the user are kept unless the type is read only
        val filledUpAttribute: ComposedAttribute
            get() {
                // Changes attribute in place on every read. Example: fill-ups for name and city,
                // where name holds a USER value and its type isn't read only: name keeps the user
                // value, city is overwritten.
                fillUps.forEach { fillUp ->
                    if (!fillUp.type.readOnly && attribute.getAttribute(fillUp.key)?.source == AttributeSource.USER) {
                        return@forEach
                    }
                    attribute.setAttribute(fillUp.key, fillUp.attribute)
                }
                return attribute
            }
    }
}

/*
 * Drives a step-by-step wizard for answering a requested action in a conversation. It is a
 * presenter base: subclasses supply the task helper, the translation helper and the summary,
 * signature and submit navigation. Step moves go through the task helper's asynchronous
 * operations, whose callbacks return through HandlerUtil.runOnMainThread and reach the view via
 * ifViewAttached. Answers are saved with addResult, and the Next button is switched off during a
 * save and back on according to the outcome or the input. After the task is finished and stored,
 * user attributes may be saved, optionally after a confirmation dialog, before the view hears that
 * the request action is fulfilled. setupComponents and onLifeCycleOwnerAttach must run before the
 * injected wrapper or the scope is read.
 */
package com.dorbenor.android.presenters.communication

import android.annotation.SuppressLint
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.commonsware.cwac.cam2.ImageContext
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.components.DaggerHelperComponent
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.utils.HandlerUtil
import com.dorbenor.android.utils.communication.TaskUtil
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.android.utils.providers.TeamInfoProvider
import com.dorbenor.android.views.MvpDorbenorView
import com.dorbenor.android.views.communication.BaseRequestActionEditView
import com.dorbenor.android.views.communication.RequestActionEditDocView
import com.dorbenor.android.views.communication.RequestActionIdentView
import com.dorbenor.android.views.layouts.NextStepButton
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.domain.conversation.ConversationCacheManager
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.NullAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintSeverity
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.ProgressType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.domain.dtos.documents.ColorMode
import io.dorbenor.shared.domain.dtos.ident.IdentStatus
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.ExtendedConversationHelper
import io.dorbenor.shared.utils.conversations.tasks.AddResultResponse
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.dorbenor.shared.validation.Violation
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope

/**
 * Generic over its view type so subclasses can require a wider View. Most view calls are guarded
 * by ifViewAttached, so callbacks that arrive after detachment do nothing.
 */
abstract class RequestActionWizardFragmentPresenter<V : RequestActionWizardFragmentPresenter.View> : BasePresenter<V>() {

    /** For the step actions outside this class (ifViewAttached is protected): runs [action] on the attached view. */
    fun runOnView(action: (View) -> Unit) = ifViewAttached { action(it) }

    /**
     * Set from the lifecycle owner's lifecycleScope in onLifeCycleOwnerAttach. As a lateinit,
     * reading it before that throws.
     */
    lateinit var scope: CoroutineScope

    /**
     * Created and injected in setupComponents. It holds the injected CompanyRepository.
     */
    lateinit var injectionUtilityWrapper: InjectionUtilityWrapper

    /**
     * Parked restore state. restoreActionTaskResults sets it when the wizard cannot step back yet,
     * and onDependencyAvailable clears it once its non-null value has triggered the step-back.
     */
    var resultToRestore: BaseComposedAttribute? = null

    /**
     * Parked together with resultToRestore and cleared at the same time.
     */
    var currentTaskKeyToRestore: String? = null

    abstract val i18NHelper: I18NHelper

    /**
     * Source of the task state used throughout: results, status, step movement and saving. Being
     * an abstract val, it is read through the subclass getter at each use.
     */
    abstract val actionTaskHelper: ExtendedActionTaskHelper

    abstract val taskConversationDto: ConversationDTO?

    abstract val isInitialized: Boolean

    /**
     * Called from proceedToAction when a complete task reaches END with summary enabled and more
     * than one step.
     */
    abstract fun navigateToSummary(results: BaseComposedAttribute)

    /**
     * Called when END has signature enabled and no summary is shown.
     */
    abstract fun navigateToSignature()

    /**
     * Called after the view has navigated to END, when neither summary nor signature applies.
     */
    abstract fun submitActionResult()

    /**
     * When null, default colours are applied in onDependencyAvailable and the phone-number update
     * is skipped.
     */
    var brandingCompany: Company? = null

    /**
     * Looked up from the conversation cache on every read, keyed by the task helper's conversation
     * id. It is null when that conversation is not cached.
     */
    val conversationHelper: ExtendedConversationHelper?
        get() {
            val conversationWrapper =
                ConversationCacheManager.get(actionTaskHelper.conversationId)
            return conversationWrapper?.conversationHelper
        }

    /**
     * Shortcut to the task helper's results, re-read on each access.
     */
    val actionTaskResults: BaseComposedAttribute
        get() = actionTaskHelper.results

    /**
     * Null when the helper has no response type for the action. addResultForStep then skips the
     * save.
     */
    fun getActionType(action: RequestedAction): DynamicType<*>? {
        return actionTaskHelper.getResponseType(action)
    }

    /**
     * Builds a helper component on the application's component and injects the wrapper. The
     * wrapper must exist before inject can fill companyRepository.
     */
    override fun setupComponents() {
        super.setupComponents()
        injectionUtilityWrapper = InjectionUtilityWrapper()
        val component = DaggerHelperComponent.builder()
            .dorbenorAppComponent(DorbenorApplication.instance.component)
            .build()
        component.inject(injectionUtilityWrapper)
    }

    /**
     * Captures the owner's lifecycle scope, so coroutines started on it are tied to that owner.
     */
    override fun onLifeCycleOwnerAttach(lifecycleOwner: LifecycleOwner) {
        super.onLifeCycleOwnerAttach(lifecycleOwner)
        scope = lifecycleOwner.lifecycleScope
    }

    /**
     * The view is told that its current page is visible again only after initialisation, so
     * resuming before the task helper is ready does nothing.
     */
    override fun onViewResumed() {
        super.onViewResumed()
        ifViewAttached { view ->
            if (isInitialized) {
                view.notifyCurrentItemAsVisible()
            }
        }
    }

    /**
     * Resolves the current step. Only if that step is END, it steps back once and re-enters the
     * earlier step through proceedToAction, so restored results do not leave the wizard on the
     * finished END page. Errors at either stage are only logged.
     */
    fun goToPreviousStepIfAtEndStep() {
        val taskHelper = actionTaskHelper
        taskHelper.resolvedCurrentStep()
            .execute({ result ->
                if (result.actionType == RequestedActionType.END) {
                    HandlerUtil.runOnMainThread {
                        taskHelper.goToPreviousStep()
                            .execute({ previousAction -> HandlerUtil.runOnMainThread { proceedToAction(previousAction) } }, { error -> log(error) })
                    }
                }
            },
                { error -> log(error) }
            )
    }

    /**
     * Saves a raw result for VALUE and DOCUMENT steps only; other step types are ignored. The save
     * starts only with a view attached, and a successful response goes to view.setValue. The try
     * catches failures thrown while starting the save, and failures reported by the operation are
     * logged in its callback.
     */
    fun addResultForStep(requestedAction: RequestedAction, result: Any?) {
        if (requestedAction.actionType == RequestedActionType.VALUE ||
            requestedAction.actionType == RequestedActionType.DOCUMENT
        ) {
            try {
                ifViewAttached { view ->
                    val responseType = getActionType(requestedAction) ?: return@ifViewAttached
                    actionTaskHelper.addResult(responseType, result)
                        .execute { response, error ->
                            if (error != null) {
                                log(error)
                            } else if (response != null) {
                                view.setValue(response)
                            }
                        }
                }
            } catch (e: Exception) {
                log("RequestActionWizardFragmentPresenter: addResultForStep failed for ${actionTaskHelper.conversationId} - ${requestedAction.key}")
                log(e)
            }
        }
    }

    /**
     * Disables Next before saving, and Next is re-enabled here when the save fails or its result is
     * not valid. With a valid result, `body` decides what happens next. An empty optional step overwrites
     * any earlier stored value with a `NullAttribute`, so a previously entered answer is not kept.
     * DOCUMENT steps then pass null and other types pass `NullAttribute`. Every save uses
     * `ConstraintSeverity.Error`.
     */
    fun <T> onActionResult(currentAction: RequestedAction,
                           responseType: DynamicType<T>,
                           result: T?, body: () -> Unit) {
        ifViewAttached { view -> view.setNextButtonState(false) }
        // Builds the save operation inside the task helper's scope, so results and addResult below
        // refer to the helper.
        val operation: Operation<AddResultResponse> = actionTaskHelper.run {
            if (result == null && currentAction.optional) {
                // Reads the same key twice. An absent attribute or one that is already a
                // NullAttribute leaves results untouched.
                if (results.getAttribute(currentAction.key) != null &&
                    results.getAttribute(currentAction.key) !is NullAttribute
                ) {
                    results.setAttribute(currentAction.key, NullAttribute())
                }
                if (currentAction.actionType == RequestedActionType.DOCUMENT) {
                    addResult(responseType, null, ConstraintSeverity.Error)
                } else {
                    addResult(responseType, NullAttribute(), ConstraintSeverity.Error)
                }
            } else {
                if (currentAction.actionType == RequestedActionType.DOCUMENT) {
                    if (result is String?) {
                        addResult(responseType, result, ConstraintSeverity.Error)
                    } else {
                        addResult(responseType, result, ConstraintSeverity.Error)
                    }
                } else {
                    addResult(responseType, result, ConstraintSeverity.Error)
                }
            }
        }
        // An error is logged and still passed on to the view action, together with a possibly null
        // response.
        operation.execute { response, error ->
            if (error != null) {
                log(error)
            }
            ifViewAttached { view ->
                // Goes on only with a valid result, else shows its violations; Next stays for another try.
                ActionResultViewAction(error, response, body, currentAction, this).run(view)
                // Example: a response whose validationResult.valid is false, or a null response
                // after an error, re-enables Next. With valid true, Next stays disabled while body
                // moves on.
                if (response?.validationResult?.valid != true) HandlerUtil.runOnMainThread { view.setNextButtonState(true) }
            }
        }
    }

    /**
     * Same as onActionResult, with a continuation supplied by the caller.
     */
    fun <T> onSubmitClick(currentAction: RequestedAction,
                          responseType: DynamicType<T>,
                          result: T?,
                          body: () -> Unit) {
        onActionResult(currentAction, responseType, result, body)
    }

    /**
     * Chooses the continuation by view kind. Document views first verify their documents and save
     * inside that callback. Ident views that are not COMPLETED only forward the click to the view
     * and save nothing. Every other case saves and then proceeds to the next step.
     */
    fun <T> onSubmitClick(currentAction: RequestedAction,
                          responseType: DynamicType<T>,
                          result: T?,
                          actionView: BaseRequestActionEditView?) {
        if (actionView is RequestActionEditDocView) {
            actionView.verifyDocuments {
                val runnable = {
                    proceedToNextAction()
                }
                onSubmitClick(currentAction, responseType, result, runnable)
            }
        } else if (actionView is RequestActionIdentView) {
            if (actionView.identStatus != IdentStatus.COMPLETED) {
                actionView.onSubmitButtonClicked()
            } else {
                onSubmitClick(currentAction, responseType, result) { proceedToNextAction() }
            }
        } else {
            onSubmitClick(currentAction, responseType, result) { proceedToNextAction() }
        }
    }


    /**
     * Default continuation: after a valid save, moves on to the next step.
     */
    fun <T> onActionResult(
        currentAction: RequestedAction,
        responseType: DynamicType<T>,
        result: T?
    ) {
        val runnable = {
            proceedToNextAction()
        }
        return onActionResult(currentAction, responseType, result, runnable)
    }

    /**
     * Closing the web view steps back, subject to isBackAllowed in proceedToPreviousAction.
     */
    fun onCloseWebViewClick() {
        proceedToPreviousAction()
    }

    /**
     * Stores a single document id as the step's result. Next is disabled during the save and
     * re-enabled afterwards whether or not the save failed. Only a successful save reloads the
     * edit view.
     */
    fun onDocumentSelected(
        currentAction: RequestedAction, documentId: String,
        conversationId: String?, identifier: String?
    ) {
        ifViewAttached { view -> view.setNextButtonState(false) }
        actionTaskHelper.addResult(getActionType(currentAction)!!, documentId)
            .execute { _, throwable ->
                if (throwable != null) {
                    log(throwable)
                }
                ifViewAttached { view ->
                    if (throwable == null) {
                        view.reloadEditView(actionTaskHelper)
                    }
                    view.setNextButtonState(true)
                }
            }
    }

    /**
     * A single id goes through onDocumentSelected; any other count, including an empty list, is
     * stored as a list. Example: ["a"] saves the string "a", while ["a","b"] saves the list.
     */
    fun onDocumentsSelected(
        currentAction: RequestedAction, documentIds: List<String>,
        conversationId: String?, identifier: String?
    ) {
        if (documentIds.size == 1) {
            onDocumentSelected(currentAction, documentIds[0], conversationId, identifier)
        } else {
            actionTaskHelper.addResult(getActionType(currentAction)!!, documentIds)
                .execute { _, throwable ->
                    if (throwable != null) {
                        log(throwable)
                    }
                    ifViewAttached { view ->
                        if (throwable == null) {
                            view.reloadEditView(actionTaskHelper)
                        }
                        view.setNextButtonState(true)
                    }
                }
        }
    }

    fun onDocumentPreviewClick(documentId: String) {
        ifViewAttached { view -> view.showDocumentPreview(documentId) }
    }

    /**
     * When the wizard is initialised and no signature screen is on top, it steps back off END at
     * once and keeps neither value. Otherwise both values are parked until onDependencyAvailable.
     */
    fun restoreActionTaskResults(result: BaseComposedAttribute, currentTaskKey: String?, isSignatureFragmentOnTop: Boolean) {
            if (isInitialized && !isSignatureFragmentOnTop)
                goToPreviousStepIfAtEndStep()
            else {
                resultToRestore = result
                currentTaskKeyToRestore = currentTaskKey
            }
}

    /**
     * Returns true when handled. With an initialised helper that allows back and a known current
     * action, it navigates to status.currentIndex minus one and re-enables Next; for example,
     * index 3 goes to index 2. Otherwise onHomePressed decides, and it also returns true.
     */
    fun onBackPressed(currentAction: RequestedAction?, result: Any?): Boolean {
        return if (isInitialized && actionTaskHelper.isBackAllowed &&
            currentAction != null
        ) {
            ifViewAttached { view ->
                val prevIndex = actionTaskHelper.getStatus().currentIndex - 1
                navigateToStep(prevIndex)
                view.setNextButtonState(true)
            }
            true
        } else {
            onHomePressed()
        }
    }

    /**
     * The default only dismisses the view; being open, subclasses can override it.
     */
    open fun <T> onLeavingConfirmed(currentAction: RequestedAction,
                                    responseType: DynamicType<T>,
                                    result: T?) {
        ifViewAttached { view -> view.dismiss() }
    }

    /**
     * Starts a scan keyed by this step's key. It passes no brand colours, image method or
     * strength, leaves enhancement on, sends empty upload metadata, and asks for no licence check
     * and no team upload.
     */
    fun onScanDocumentActionClick(requestActionMessageDTO: RequestActionMessageDTO,
                                  requestedAction: RequestedAction) {
        ifViewAttached { view ->
            view.initiateDocumentScan(
                actionTaskHelper.conversationId,
                requestedAction.key,
                null,
                null,
                null,
                null,
                false,
                HashMap(),
                false,
                false
            )
        }
    }

    /**
     * Needs a cached conversation, the own participant and a branding company; if any is missing
     * it ends quietly. The confirmation is posted through HandlerUtil.runOnMainThread.
     */
    fun onUpdatePhoneNumberClick() {
        val conversationHelper = conversationHelper ?: return
        conversationHelper.getOwnParticipantId()
            .execute({ ownParticipantId ->
                val participant = conversationHelper.getParticipant(ownParticipantId)
                val company = brandingCompany
                if (participant != null && company != null) {
                    HandlerUtil.runOnMainThread {
                        ifViewAttached { view ->
                            view.confirmUpdatePhoneNumber(actionTaskHelper.conversationId, participant, company)
                        }
                    }
                }
            }, { error -> log(error) })
    }

    /**
     * Hands TaskUtil.saveUserAttributes two continuations: one that notifies fulfilment, and one
     * that shows the account-update confirmation with an attribute map. TaskUtil decides which one
     * runs.
     */
    @SuppressLint("CheckResult")
    fun onSubmitSuccess(conversationId: String, actionTaskHelper: ExtendedActionTaskHelper) {
        TaskUtil.saveUserAttributes(actionTaskHelper,
            { notifyTaskFulfilled(conversationId, actionTaskHelper) },
            { attributeMap -> showConfirmationDialog(attributeMap, conversationId, actionTaskHelper) })
    }

    /**
     * The attribute map is passed unchanged to the view, posted through
     * HandlerUtil.runOnMainThread.
     */
    fun showConfirmationDialog(
            attributeMap: Map<String, Pair<String?, String?>>,
        conversationId: String,
        actionTaskHelper: ExtendedActionTaskHelper
    ) {
        HandlerUtil.runOnMainThread {
            ifViewAttached { view -> view.showUpdateAccountConfirmation(attributeMap, conversationId) }
        }
    }

    /**
     * Confirmed: saves the attributes without a further dialog, then notifies fulfilment from the
     * submit callback.
     */
    fun onConfirmAccountUpdate(conversationId: String) {
        TaskUtil.directlySaveUserAttributesWithoutDialog(
            actionTaskHelper = actionTaskHelper,
            submitTask =
                { this.notifyTaskFulfilled(conversationId, actionTaskHelper) }
        )
    }

    /**
     * Declined: skips saving and notifies fulfilment directly.
     */
    fun onCancelAccountUpdate(conversationId: String) {
        notifyTaskFulfilled(conversationId, actionTaskHelper)
    }

    /**
     * Wraps the given helper's current request in a Single subscribed on the Android main thread,
     * so the view receives it there. The error branch only logs.
     */
    fun notifyTaskFulfilled(conversationId: String,
                            actionTaskHelper: ExtendedActionTaskHelper
    ) {
        Single.just(actionTaskHelper.request)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe { result: RequestActionMessageDTO, th: Throwable? ->
                if (th == null) {
                    ifViewAttached { view -> view.notifyRequestActionFulfilled(conversationId, result) }
                } else {
                    log(th)
                }
            }
    }

    /**
     * Returns true in every branch. Confirmation is asked only for an initialised normal task
     * whose current step was modified or that has any stored results. Otherwise the view is
     * dismissed directly.
     */
    open fun onHomePressed(): Boolean {
        ifViewAttached { view ->
            if (isInitialized && actionTaskHelper.isNormalTaskHelper) {
                if (view.isCurrentStepModified || !actionTaskHelper.results.isEmpty) {
                    view.confirmLeavingTask(brandingCompany)
                } else {
                    view.dismiss()
                }
            } else {
                view.dismiss()
            }
        }
        return true
    }

    abstract fun initiateDocumentSelection(
        identifier: String,
        title: String,
        stepIndex: Int,
        subTitle: String?,
        isMultiSelectionAllowed: Boolean,
        isSelectionMandatory: Boolean,
        preSelectedDocIds: List<String>?
    )

    /**
     * Asks for a single file from the file system for this step's key, without brand colours.
     */
    fun onSelectFromFileSystemClick(requestActionMessageDTO: RequestActionMessageDTO,
                                    requestedAction: RequestedAction) {
        ifViewAttached { view ->
            view.initiateSelectionFromFileSystem(requestedAction.key, null, null, false)
        }
    }

    /**
     * Starts a single-item gallery pick; the step is not passed to the view.
     */
    fun onSelectFromGalleryClick(requestActionMessageDTO: RequestActionMessageDTO,
                                 requestedAction: RequestedAction) {
        ifViewAttached { view -> view.initiateSelectionFromGallery(false) }
    }

    /**
     * A null pre-selection becomes an empty list before the view action runs.
     */
    fun onSelectDocumentActionClick(requestActionMessageDTO: RequestActionMessageDTO,
                                    requestedAction: RequestedAction,
                                    preSelectedDocIds: List<String>?) {
        ifViewAttached { view ->
            SelectDocumentActionClickViewAction<View>(requestedAction, this, requestActionMessageDTO, preSelectedDocIds ?: emptyList()).run(view)
        }
    }

    /**
     * Null once the task is complete or when the status has no current step; otherwise it is that
     * step's key.
     */
    fun getCurrentTaskKey(): String? =
        if (!this.actionTaskHelper.complete)
            this.actionTaskHelper.getStatus().currentStep?.key
        else {
            null
        }

    /**
     * A pending restore is consumed once: this steps back if sitting on END, then clears both
     * stored values. The company's colours (else the default ones) are applied, the steps are shown
     * (their pager built once), reloaded and advanced on the main thread, and only if a view is attached.
     */
    open fun onDependencyAvailable(
        actionTaskHelper: ExtendedActionTaskHelper
    ) {
        // Clearing both fields below makes a later call skip this step-back.
        if (this.resultToRestore != null) {
            goToPreviousStepIfAtEndStep()
            this.resultToRestore = null
            this.currentTaskKeyToRestore = null
        }
        ifViewAttached { view ->
            HandlerUtil.runOnMainThread {
                // also returns the company itself, so the elvis branch runs only when
                // brandingCompany is null.
                brandingCompany?.also { view.applyBrandColors(it) } ?: view.applyDefaultColors()
                view.showRequestActionSummary(brandingCompany, actionTaskHelper, i18NHelper)
                view.reloadEditView(actionTaskHelper)
                // Advancing asks the helper for its next step, which proceedToAction then shows.
                proceedToNextAction()
            }
        }
    }

    /**
     * Example: null, "  ", an empty list or an empty ComposedAttribute count as empty; 0 or false
     * do not.
     */
    fun isValueNullOrEmpty(value: Any?) =
        when (value) {
            null -> true
            is String -> value.isBlank()
            is Collection<*> -> value.isEmpty()
            is ComposedAttribute -> value.isEmpty
            else -> false
        }

    /**
     * Reads the sender id from the conversation helper service's answer for this conversation and
     * compares it with the current team id.
     */
    fun isCurrentSenderTeam(conversationDto: ConversationDTO): Boolean{
        return AndroidInstanceProvider.instanceMaker.conversationHelperAsyncService.ask(conversationDto)
            .senderId == TeamInfoProvider.getTeamId()
    }

    /**
     * Maps the document colour mode to the scanner's capture method; null or any other mode yields
     * null.
     */
    fun getAllowedMethod(colorMode: ColorMode?): ImageContext.Method? {
        return when (colorMode) {
            ColorMode.COLOR -> ImageContext.Method.COLOR
            ColorMode.GREYSCALE -> ImageContext.Method.GRAY
            else -> null
        }
    }

    /**
     * Example: an optional step keeps Next enabled even with empty input. A required step disables
     * it for "" and enables it for "a".
     */
    fun <T> onInputValueChanged(requestedAction: RequestedAction, responseType: DynamicType<out T>, value: T?) {
        ifViewAttached { view ->
            view.setNextButtonState(requestedAction.optional || !isValueNullOrEmpty(value))
        }
    }

    /**
     * position indexes status.actions directly, so it must be in range. The title is one-based:
     * position 0 is shown as step 1.
     */
    fun onStepSelected(position: Int) {
        val nextAction = actionTaskHelper.getStatus().actions[position]
        ifViewAttached { view ->
            view.updateStepTitle(position + 1, nextAction)
            navigateToStep(position)
        }
    }

    /**
     * Re-enables Next so a failed submit can be retried.
     */
    fun onSubmitError() {
        ifViewAttached { view -> view.setNextButtonState(true) }
    }

    /**
     * Does nothing when back is not allowed. The previous step is shown with Next computed as if
     * there was no interaction, so it is enabled only for HTML or an already stored answer.
     */
    fun proceedToPreviousAction() {
        ifViewAttached { view ->
            if (actionTaskHelper.isBackAllowed) {
                actionTaskHelper.goToPreviousStep()
                    .execute({ previousAction ->
                        HandlerUtil.runOnMainThread {
                            view.navigateToAction(previousAction)
                            setStepButtonState(previousAction, false)
                        }
                    }, { error -> log(error) })
            }
        }
    }

    /**
     * Uses the given view directly rather than through ifViewAttached. It re-shows the resolved
     * current step with Next computed from stored results.
     */
    fun updateView(view: View) {
        val taskHelper = actionTaskHelper
        taskHelper.resolvedCurrentStep()
            .execute({ nextAction ->
                HandlerUtil.runOnMainThread {
                    view.navigateToAction(nextAction)
                    setStepButtonState(nextAction, false)
                }
            },
                { error -> log(error) }
            )
    }

    /**
     * Linear search by key. Returns -1 when no action in the status matches.
     */
    fun getStepIndex(requestedAction: RequestedAction): Int {
        var index = 0
        for (action in actionTaskHelper.getStatus().actions) {
            if (action.key == requestedAction.key) {
                return index
            }
            index++
        }
        return -1
    }

    /**
     * HTML steps can always continue. Other steps need either user interaction or any stored
     * attribute for the key, and a stored `NullAttribute` also counts. The label says what comes next.
     */
    fun setStepButtonState(requestedAction: RequestedAction,
                           stepHadUserInteraction: Boolean) {
        val taskHelper = actionTaskHelper
        val isHtmlStep = requestedAction.actionType == RequestedActionType.HTML
        ifViewAttached { view ->
            view.setNextButtonState(
                isHtmlStep || stepHadUserInteraction ||
                    taskHelper.results.getAttribute(requestedAction.key) != null
            )
            // Runs after the enable flag is set, and receives the same inputs.
            SetStepButtonStateViewAction(taskHelper, requestedAction, isHtmlStep, stepHadUserInteraction).run(view)
        }
    }

    /**
     * For END with a complete task, summary wins when there is more than one step and summary is
     * enabled; signature comes next; otherwise the view shows END and the result is submitted.
     * Example: a one-step task with both summary and signature goes to signature. An incomplete
     * task at END only logs an error and stays where it is. Any other step reloads the edit view,
     * enables Next as after interaction, and navigates to the step.
     */
    fun proceedToAction(nextAction: RequestedAction) {
        if (nextAction.actionType == RequestedActionType.END) {
            if (actionTaskHelper.complete) {
                val summaryEnabled = nextAction.isSummary()
                val signatureEnabled = nextAction.isSignatureEnabled()
                val showSummary = actionTaskHelper.getStatus().actions.size > 1 && summaryEnabled
                if(showSummary) {
                    navigateToSummary(actionTaskHelper.results)
                } else if(signatureEnabled) {
                    navigateToSignature()
                } else {
                    ifViewAttached { view -> view.navigateToAction(nextAction) }
                    submitActionResult()
                }
            } else {
                Log.e(javaClass.name, "task is incomplete and cannot move forward", null)
            }
        } else {
            ifViewAttached { view ->
                view.reloadEditView(actionTaskHelper)
                setStepButtonState(nextAction, true)
                view.navigateToAction(nextAction)
            }
        }
    }

    /**
     * Moves the helper forward first. The step it returns is then handled by proceedToAction
     * through HandlerUtil.runOnMainThread.
     */
    fun proceedToNextAction() {
        actionTaskHelper.goToNextStep()
            .execute(
                { nextAction -> HandlerUtil.runOnMainThread { proceedToAction(nextAction) } },
                { error -> log(error) }
            )
    }

    /**
     * Reads the target from the status before moving, so once goToStep succeeds the view is sent
     * that same action. The operation's own result is ignored.
     */
    fun navigateToStep(position: Int) {
        val actionToExecute = actionTaskHelper.getStatus().actions[position]
        actionTaskHelper.goToStep(actionToExecute)
            .execute(
                { _ ->
                    HandlerUtil.runOnMainThread {
                        ifViewAttached { view -> view.navigateToAction(actionToExecute) }
                    }
                },
                { error -> log(error) }
            )
    }

    /**
     * The helper's finishAndStore decides what is stored. A non-null result with no error leads to
     * attribute saving and fulfilment; anything else logs any error and re-enables Next.
     */
    fun persistDTO(conversationDTO: ConversationDTO) {
        actionTaskHelper.finishAndStore()
        .execute { dto, throwable ->
            HandlerUtil.runOnMainThread {
                if (throwable == null && dto != null) {
                    onSubmitSuccess(actionTaskHelper.conversationId, actionTaskHelper)
                } else {
                    if (throwable != null) {
                        log(throwable)
                    }
                    onSubmitError()
                }
            }
        }
    }

    /**
     * Field-injection target filled in setupComponents. companyRepository is lateinit, so reading
     * it before inject throws.
     */
    class InjectionUtilityWrapper {
        @set:Inject
        lateinit var companyRepository: CompanyRepository
    }

    /**
     * Contract the attached fragment implements. Its methods are reached through ifViewAttached or
     * a passed view, several after a HandlerUtil.runOnMainThread hop.
     */
    interface View : MvpDorbenorView {

        fun updateProgress(company: Company?,
                           currentStepIndex: Int,
                           steps: List<String>,
                           progressType: ProgressType
        )

        /**
         * Read by onHomePressed to decide whether leaving needs confirmation.
         */
        val isCurrentStepModified: Boolean

        val currentAction: RequestedAction?

        fun navigateToAction(action: RequestedAction)

        /**
         * Called on resume, only once the presenter is initialised.
         */
        fun notifyCurrentItemAsVisible()

        fun confirmUpdatePhoneNumber(conversationId: String,
                                     participant: Participant,
                                     company: Company?
        )

        fun showUpdateAccountConfirmation(
                attributeMap: Map<String, Pair<String?, String?>>,
                conversationId: String
        )

        fun notifySavedResultsLoaded()

        fun restoreActionTaskResults(result: BaseComposedAttribute, currentTaskKey: String?)

        fun showDocumentPreview(documentId: String)

        fun confirmLeavingTask(brandingCompany: Company?)

        fun displayInputViolations(action: RequestedAction, violationList: List<Violation>)

        /**
         * The boolean form is the one this presenter calls.
         */
        fun setNextButtonState(isEnabled: Boolean)

        fun setNextButtonState(state: NextStepButton.BUTTON_STATE)

        fun dismiss()

        fun initiateDocumentScan(
                conversationId: String,
                identifier: String,
                primaryColor: String?,
                secondaryColor: String?,
                method: ImageContext.Method?,
                strength: ImageContext.Strength?,
                deactivateEnhancement: Boolean,
                uploadMetaData: HashMap<String, String>,
                checkDocLicense: Boolean,
                uploadAsTeam: Boolean
        )

        fun initiateSelectionFromFileSystem(identifier: String,
                                            primaryColor: String?,
                                            secondaryColor: String?,
                                            isMultiSelectAllowed: Boolean)

        fun initiateSelectionFromGallery(isMultiSelectAllowed: Boolean)

        /**
         * Called after a successful document save, when dependencies arrive, and before a non-END
         * step is shown.
         */
        fun reloadEditView(actionTaskHelper: ExtendedActionTaskHelper)

        fun showRequestActionSummary(company: Company?, actionTaskHelper: ExtendedActionTaskHelper, i18NHelper: I18NHelper)

        fun applyBrandColors(company: Company)

        fun applyDefaultColors()

        fun showRequestActionTitle(title: String)

        fun notifyRequestActionFulfilled(conversationId: String, requestActionMsg: RequestActionMessageDTO)

        fun updateStepTitle(stepNumber: Int, step: RequestedAction)

        /**
         * Receives the successful responses from addResultForStep.
         */
        fun setValue(result: AddResultResponse)

        fun notifySubmittedDocumentsChanged(submittedDocumentIds: List<String>)
    }

}

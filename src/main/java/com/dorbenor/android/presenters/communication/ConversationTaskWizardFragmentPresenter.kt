/*
 * Drives a conversation task wizard: it loads its collaborators by injection, waits for a task
 * dependency to be emitted, then moves through steps with the task helper and sends the view to
 * document selection, signature or summary screens. Until the first dependency arrives, step
 * requests are held in restoreToStepKey and replayed by onDependencyAvailable. Signature and
 * summary navigation resolve the message id either from the request action identifier, by
 * searching the conversation's messages, or from the message id passed in. Leaving the wizard
 * stores partial results before the view is dismissed.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.components.ConversationTaskComponent
import com.dorbenor.android.core.data.model.communication.ConversationTaskDependency
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.HandlerUtil
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.Subject
import javax.inject.Inject

class ConversationTaskWizardFragmentPresenter(
    private val conversationId: String,
    private val requestActionMessageId: String?,
    private val taskComponent: ConversationTaskComponent,
    private val requestActionMessageIdentifier: String?,
) : RequestActionWizardFragmentPresenter<ConversationTaskWizardFragmentPresenter.View>() {

    /**
     * Screen-side callbacks for this wizard. Each one takes the conversation id, which the
     * presenter supplies from its constructor.
     */
    interface View : RequestActionWizardFragmentPresenter.View {
        fun initiateDocumentSelection(conversationId: String, identifier: String, brandingCompanyId: String?, title: String, stepIndex: Int, subTitle: String?, isMultiSelectionAllowed: Boolean, isSelectionMandatory: Boolean, preSelectedDocIds: List<String>?)
        fun navigateToSignature(conversationId: String, requestActionMessageId: String)
        fun navigateToSummary(conversationId: String, requestActionMessageId: String, results: BaseComposedAttribute)
    }

    /**
     * The three injected fields are filled by taskComponent.inject in init, so initBrandingCompany
     * can already use the repositories.
     */
    @Inject
    lateinit var conversationRepository: ConversationRepository
    @Inject
    lateinit var dependencyObservable: Subject<ConversationTaskDependency>
    @Inject
    lateinit var companyRepository: CompanyRepository

    // Step requested before the dependencies were available; applied once they arrive
    var restoreToStepKey: String? = null
    /**
     * Assigned only in onNext. Reading it earlier through actionTaskHelper throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var extendedActionTaskHelper: ExtendedActionTaskHelper
    private lateinit var conversationDTO: ConversationDTO
    lateinit var i18NHelperLocal: I18NHelper

    init {
        taskComponent.inject(this)
        // The conversation must already exist in the repository, because the !! inside throws
        // during construction otherwise. A conversation without a companyId leaves brandingCompany
        // untouched.
        initBrandingCompany(conversationId);
    }

    fun goToStep(key: String) {
        // Before the first dependency there is no helper to navigate with, so only the latest key
        // is kept. Calling goToStep("a") and then goToStep("b") replays only "b".
        if (!isInitialized) {
            restoreToStepKey = key
            return
        }
        actionTaskHelper.goToStep(key).execute({ action ->
            HandlerUtil.runOnMainThread {
                ifViewAttached { view ->
                    view.reloadEditView(actionTaskHelper)
                    view.navigateToAction(action)
                }
            }
        }, { exception ->
            log(exception)
        })
    }

    override fun onViewCreated() {
        super.onViewCreated()
        taskComponent.inject(this)
        // Every emission replaces the helper, DTO and i18n fields, and each one runs
        // onDependencyAvailable again. Errors are logged and shown as a generic failure.
        dependencyObservable.subscribe(object : Observer<ConversationTaskDependency> {
            override fun onComplete() = Unit
            override fun onSubscribe(d: Disposable) = Unit
            // The helper, DTO and i18n fields are assigned before onDependencyAvailable runs. That
            // way isInitialized is already true when the restored step is applied, so goToStep
            // navigates instead of storing the key again.
            override fun onNext(dependency: ConversationTaskDependency) {
                this@ConversationTaskWizardFragmentPresenter.i18NHelperLocal = dependency.i18NHelper
                this@ConversationTaskWizardFragmentPresenter.extendedActionTaskHelper = dependency.actionTaskHelper
                this@ConversationTaskWizardFragmentPresenter.conversationDTO = dependency.conversationDTO
                onDependencyAvailable(dependency.actionTaskHelper)
            }
            override fun onError(ex: Throwable) {
                log(ex)
                ifViewAttached { view ->
                    view.notifyError(ResourceHelper.get(R.string.unknown_failure))
                }
            }
        })
    }

    override fun onDependencyAvailable(actionTaskHelper: ExtendedActionTaskHelper) {
        // The superclass handling runs first, and only after that is a pending step replayed on
        // top of it.
        super.onDependencyAvailable(actionTaskHelper)
        restoreToStepKey?.let { goToStep(it) }
        // The key is cleared so that a later emission does not jump back to the same step.
        restoreToStepKey = null
    }

    override val actionTaskHelper: ExtendedActionTaskHelper get() = extendedActionTaskHelper

    override val i18NHelper: I18NHelper get() = this@ConversationTaskWizardFragmentPresenter.i18NHelperLocal

    /**
     * Only the helper field is checked. Because onNext assigns i18NHelperLocal and conversationDTO
     * first, a true value here also means those two fields are set.
     */
    override val isInitialized: Boolean get() = ::extendedActionTaskHelper.isInitialized

    override val taskConversationDto: ConversationDTO? get() = conversationDTO

    private fun initBrandingCompany(conversationId: String) {
        val conversation = conversationRepository.fetch(conversationId)!!
        // The company id is read again with !! here rather than through a smart cast.
        if (conversation.companyId != null) {
            brandingCompany = companyRepository.fetch(conversation.companyId!!)
        }
    }

    /**
     * The conversation's companyId is passed on as the branding company id for the document
     * picker.
     */
    override fun initiateDocumentSelection(identifier: String, title: String, stepIndex: Int, subTitle: String?, isMultiSelectionAllowed: Boolean, isSelectionMandatory: Boolean, preSelectedDocIds: List<String>?) {
        ifViewAttached { view ->
            view.initiateDocumentSelection(conversationId, identifier, conversationDTO.companyId, title, stepIndex, subTitle, isMultiSelectionAllowed, isSelectionMandatory, preSelectedDocIds)
        }
    }

    override fun navigateToSignature() {
        // A task identifier takes precedence. Without one, the constructor's
        // requestActionMessageId must be non-null, or the !! throws.
        if (requestActionMessageIdentifier != null) {
            navigateToSignatureWithTaskIdentifier(requestActionMessageIdentifier)
        } else {
            ifViewAttached { view ->
                view.navigateToSignature(conversationId, requestActionMessageId!!)
            }
        }
    }

    private fun navigateToSignatureWithTaskIdentifier(requestActionMessageIdentifier: String) {
        val messageId = getMessageIdFromTaskIdentifier(requestActionMessageIdentifier)
        // When no message matches the identifier, nothing happens and the view is not told.
        messageId?.also {
            ifViewAttached { view ->
                view.navigateToSignature(conversationId, messageId)
            }
        }
    }

    override fun navigateToSummary(results: BaseComposedAttribute) {
        // The same choice as in navigateToSignature: the identifier wins, and otherwise
        // requestActionMessageId must be present.
        if (requestActionMessageIdentifier != null) {
            navigateToSummaryWithTaskIdentifier(requestActionMessageIdentifier, results)
        } else {
            ifViewAttached { view ->
                view.navigateToSummary(conversationId, requestActionMessageId!!, results)
            }
        }
    }

    private fun navigateToSummaryWithTaskIdentifier(requestActionMessageIdentifier: String, results: BaseComposedAttribute) {
        val messageId = getMessageIdFromTaskIdentifier(requestActionMessageIdentifier)
        messageId?.also {
            ifViewAttached { view ->
                view.navigateToSummary(conversationId, messageId, results)
            }
        }
    }

    override fun <T> onLeavingConfirmed(currentAction: RequestedAction, responseType: DynamicType<T>, result: T?) {
        // Nothing is stored when no view is attached.
        ifViewAttached { view ->
            actionTaskHelper.apply {
                // Temporary results are saved once addResult finishes, even if it failed. The
                // exception is only logged.
                addResult(responseType, result).execute { _, exception ->
                    exception?.let(::log)
                    saveTemporaryResults()
                }
                // cancelAndStore is started right after addResult rather than inside its callback.
                // The dialog is dismissed whether storing succeeds or fails.
                cancelAndStore().execute(
                    {
                        view.dismiss()
                    },
                    { exception ->
                        log(exception)
                        view.dismiss()
                    }
                )
            }
        }
    }

    private fun getMessageIdFromTaskIdentifier(requestActionMessageIdentifier: String): String? {
        // The first RequestActionMessageDTO with an equal identifier wins, and other message types
        // are skipped. The result is null when nothing matches. This needs conversationDTO, so it
        // works only after a dependency has been received.
        return conversationDTO.messages.firstOrNull { it is RequestActionMessageDTO && it.identifier == requestActionMessageIdentifier }?.id
    }

    override fun submitActionResult() {
        // The conversation DTO from the latest dependency is handed to the superclass's
        // persistDTO.
        persistDTO(conversationDTO)
    }
}

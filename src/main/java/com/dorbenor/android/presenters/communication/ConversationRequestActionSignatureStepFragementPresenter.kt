/*
 * Runs the signature step of a requested action in a conversation. Construction injects the
 * repositories and the dependency subject. It then fetches the conversation right away to set
 * brandingCompany from the conversation's company. When the view is created, the presenter
 * subscribes for the task dependency and fills its helper fields, and isInitialized reports
 * whether that has happened yet. Submitting finishes and stores the task once it is complete.
 * Confirmed leaving cancels and stores the task, then dismisses the view.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.components.ConversationTaskComponent
import com.dorbenor.android.core.data.model.communication.ConversationTaskDependency
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.ExtendedConversationHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.Subject
import javax.inject.Inject

class ConversationRequestActionSignatureStepFragementPresenter(
    val conversationId: String,
    val requestActionMessageId: String,
    taskComponent: ConversationTaskComponent
) : RequestActionSignatureStepFragementPresenter<ConversationRequestActionSignatureStepFragementPresenter.View>() {

    @Inject
    lateinit var conversationRepository: ConversationRepository

    @Inject
    lateinit var companyRepository: CompanyRepository

    @Inject
    lateinit var dependencyObservable: Subject<ConversationTaskDependency>

    /**
     * These stay null until the first dependency arrives in onNext.
     */
    var requestActionMessageDTO: RequestActionMessageDTO? = null
    var conversationDTO: ConversationDTO? = null
    var conversationHelper: ExtendedConversationHelper? = null
    var i18NHelperLocal: I18NHelper? = null

    lateinit var actionTaskHelperLocal: ExtendedActionTaskHelper
    override val actionTaskHelper: ExtendedActionTaskHelper get() = actionTaskHelperLocal

    /**
     * This is true only after an onNext has assigned actionTaskHelperLocal, so callers can check
     * it before touching actionTaskHelper.
     */
    override fun isInitialized(): Boolean {
        return this::actionTaskHelperLocal.isInitialized
    }

    init {
        taskComponent.inject(this)
        // This must come after inject because it uses the injected repositories.
        fetchConversation(conversationId)
    }

    override fun onViewCreated() {
        super.onViewCreated()
        dependencyObservable.subscribe(object : Observer<ConversationTaskDependency> {
            override fun onNext(dependency: ConversationTaskDependency) {
                i18NHelperLocal = dependency.i18NHelper
                actionTaskHelperLocal = dependency.actionTaskHelper
                requestActionMessageDTO = dependency.actionTaskHelper.request
                conversationDTO = dependency.conversationDTO
                conversationHelper = dependency.conversationHelper
                // brandingCompany is replaced only when the dependency carries a company id;
                // otherwise the value set by fetchConversation stays.
                dependency.brandingCompanyId?.also { companyId ->
                    brandingCompany = companyRepository.fetch(companyId)
                }
                // This is called after every field is assigned, so the handler sees the new
                // dependency.
                onDependencyAvailable()
            }

            override fun onSubscribe(d: Disposable) {}
            // The view is told of the failure and dismissed, but only if a view is attached.
            override fun onError(ex: Throwable) {
                log(ex)
                ifViewAttached {
                    it.notifyError(
                        ResourceHelper.get(R.string.unknown_failure)
                    )
                    it.dismiss()
                }
            }

            override fun onComplete() {}
        })
    }

    fun fetchConversation(conversationId: String) {
        // The !! throws NullPointerException when the repository returns null for this id. Because
        // this runs from init, that failure surfaces during construction.
        val conversation = conversationRepository.fetch(conversationId)!!
        conversation.companyId?.let { companyId ->
            brandingCompany = companyRepository.fetch(companyId)
        }
    }

    override fun submitActionResult() {
        // Nothing happens while the task is incomplete. This reads a lateinit field, so it needs a
        // dependency to have arrived first.
        if (actionTaskHelperLocal.complete) {
            ifViewAttached {
                // The submit button is disabled and progress shown before the asynchronous store,
                // which blocks a second submit.
                it.setSubmitButtonState(false)
                it.showProgress()
            }

            actionTaskHelper.finishAndStore().execute { conversationDTO, throwable ->
                if (conversationDTO != null) {
                    onSubmitSuccess(conversationDTO.id, actionTaskHelper)
                } else {
                    throwable?.let { log(it) }
                    onSubmitError()
                }
            }
        }
    }

    override fun onLeavingConfirmed() {
        ifViewAttached {
            // This runs only if a view is attached when leaving is confirmed. The captured view is
            // dismissed whether the cancel succeeds or fails.
            actionTaskHelper.cancelAndStore().execute({ conversationDto ->
                it.dismiss()
            }) { e ->
                log(e)
                it.dismiss()
            }
        }
    }

    interface View : RequestActionSignatureStepFragementPresenter.View
}

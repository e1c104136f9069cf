/*
 * Drives a request-action screen for one conversation. It asks the view model to load the
 * conversation when constructed, then reacts to fetch states and company changes once a lifecycle
 * owner attaches. After the view is created, it injects its dependencies and listens on a subject
 * of task dependencies that supplies the branding company and action helper. Call availability
 * comes from the conversation's presentation and contact information fetched asynchronously, and a
 * finished call is recorded as a voice message.
 */
package com.dorbenor.android.presenters.communication

import androidx.lifecycle.LifecycleOwner
import com.dorbenor.android.components.ConversationTaskComponent
import com.dorbenor.android.conversation.presentation.ConversationDetailViewModel
import com.dorbenor.android.core.data.model.communication.ConversationTaskDependency
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.participants.ContactInformation
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.Subject
import javax.inject.Inject

class ConversationRequestActionActivityPresenter(
    private val viewModel: ConversationDetailViewModel,
    conversationId: String,
    private val taskComponent: ConversationTaskComponent
) : RequestActionActivityPresenter<ConversationRequestActionActivityPresenter.View>() {

    /**
     * Set only by taskComponent.inject in onViewCreated, so reading it earlier throws, as with any
     * unset lateinit property.
     */
    @Inject
    lateinit var companyRepository: CompanyRepository

    @Inject
    lateinit var dependencyObservable: Subject<ConversationTaskDependency>

    init {
        // Loading starts at construction, but its results are handled only through the observers
        // registered in onLifeCycleOwnerAttach.
        viewModel.getConversation(conversationId)
    }

    override fun onLifeCycleOwnerAttach(lifecycleOwner: LifecycleOwner) {
        super.onLifeCycleOwnerAttach(lifecycleOwner)

        // The !! throws if a null state is ever emitted.
        viewModel.conversationState.observe(lifecycleOwner) { onConversationStateChange(it!!) }
        viewModel.companyState.observe(lifecycleOwner) { updateConversationColor() }
    }

    override fun getBrandingCompany(): Company? {
        // The conversation's own company takes precedence, and the company fetched from a task
        // dependency is only the fallback.
        return viewModel.conversationCompany ?: company
    }

    /**
     * Returns the id of the first request-action message whose identifier matches. It returns null
     * if the conversation is not loaded yet or no message matches.
     */
    fun getMessageIdFromTaskIdentifier(requestActionMessageIdentifier: String): String? {
        return viewModel.conversationWrapper?.conversationDTO?.messages?.firstOrNull {
            it is RequestActionMessageDTO && it.identifier == requestActionMessageIdentifier
        }?.id
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // Must run before subscribing, because dependencyObservable is a lateinit field filled by
        // this injection.
        taskComponent.inject(this)

        dependencyObservable.observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ConversationTaskDependency> {
                override fun onNext(dependency: ConversationTaskDependency) {
                    // Without a branding id, the previously set company is kept rather than
                    // cleared.
                    dependency.brandingCompanyId?.let {
                        company = companyRepository.fetch(it)
                    }
                    actionTaskHelper = dependency.actionTaskHelper
                    ifViewAttached {
                        // Branding is reapplied after each dependency, because the fallback
                        // company may have just changed.
                        getBrandingCompany()?.run(it::applyBranding)
                    }
                }

                override fun onError(e: Throwable) {
                    ifViewAttached {
                        it.notifyError(ResourceHelper.get(R.string.unknown_failure))
                        // An IllegalStateException still shows the error and dismisses the screen;
                        // it only skips logging.
                        if (e !is IllegalStateException) {
                            e.log()
                        }
                        it.dismiss()
                    }
                }

                override fun onSubscribe(d: Disposable) {}
                override fun onComplete() {}
            })
    }

    fun onCallClick() {
        // Does nothing if no view is attached or the conversation helper is missing, and fetch
        // failures are only logged.
        ifViewAttached { view ->
            viewModel.conversationWrapper
                ?.conversationHelper
                ?.getContactInformationAsync()
                ?.execute({ contactInfoList ->
                    view.showCallOptions(contactInfoList)
                }, { throwable -> throwable.log() })
        }
    }

    fun onConversationStateChange(state: ConversationDetailViewModel.FetchConversationState) {
        ifViewAttached { view ->
            if (state is ConversationDetailViewModel.FetchConversationState.NotFound) {
                view.notifyError(ResourceHelper.get(R.string.conversation_deleted))
            } else if (state is ConversationDetailViewModel.FetchConversationState.ShowError) {
                view.notifyError(ResourceHelper.get(R.string.unknown_failure))
                view.dismiss()
            } else if (state is ConversationDetailViewModel.FetchConversationState.Loaded) {
                updateConversationColor()
                view.showConversationView(state.conversation)
                viewModel.conversationWrapper?.conversationDTO?.let { conversation ->
                    viewModel.conversationWrapper?.conversationHelper?.getContactInformationAsync()?.execute({ list ->
                        val hasCallOption =
                            conversation.presentation != ConversationPresentation.DORBENOR_SPACE
                                    && list.isNotEmpty()
                        // For example, a DORBENOR_SPACE conversation with two contacts gets the
                        // call option disabled, as does any other presentation with an empty
                        // contact list.
                        view.setCallOptionState(conversation, hasCallOption)
                    }, { throwable -> throwable.log() })
                }
            }
        }
    }

    fun updateConversationColor() {
        ifViewAttached { view ->
            getBrandingCompany()?.run(view::applyBranding)
        }
    }

    fun onCalledContact(contactInfo: ContactInformation) {
        // Records the call in the conversation as a voice message carrying the contact's name.
        viewModel.addVoiceMessage(contactInfo.name)
    }

    /**
     * Adds conversation display and call-option callbacks to the base request-action view.
     */
    interface View : RequestActionActivityPresenter.View {
        fun showConversationView(conversation: Conversation)
        fun showCallOptions(infoList: List<ContactInformation>)
        fun setCallOptionState(conversation: ConversationDTO, enabled: Boolean)
    }
}

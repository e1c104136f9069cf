/*
 * Builds a single ConversationTaskDependency for one request-action message of a conversation.
 * Construction starts an IO coroutine that collects cache updates for the conversation. For each
 * entry, a Single chooses the message, creates a task helper and resolves its current step, then
 * hands the outcome to the main thread. The first success or error is written into an
 * AsyncSubject, which then terminates, and the coroutine scope is cancelled. Callers read the
 * result through provideConversationTaskDependencyObservable.
 */
package com.dorbenor.android.modules

import android.annotation.SuppressLint
import com.dorbenor.android.core.data.model.communication.ConversationTaskDependency
import com.dorbenor.shared.clients.data.model.conversation.ConversationTaskWrapper
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.domain.conversation.ConversationCacheManager
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.ExtendedConversationHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.AsyncSubject
import io.reactivex.subjects.Subject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@SuppressLint("CheckResult")
class ConversationTaskModule(
    conversationId: String,
    private val requestActionMessageId: String?,
    private val requestActionMessageIdentifier: String? = null
) {
    /**
     * An AsyncSubject emits only its last value, and only once it completes, so subscribers that
     * arrive after resolution still receive the dependency.
     */
    private val publishSubject = AsyncSubject.create<ConversationTaskDependency>()

    /**
     * First set from the conversation's messages, then replaced by the task helper's own request
     * once the current step resolves.
     */
    private lateinit var requestActionMessageDTO: RequestActionMessageDTO
    private var brandingCompanyId: String? = null

    private lateinit var conversationDTO: ConversationDTO

    private lateinit var actionTaskHelper: ExtendedActionTaskHelper
    private lateinit var i18NHelper: I18NHelper
    private lateinit var conversationHelper: ExtendedConversationHelper

    /**
     * Cancelled after the first result or error is published, which stops further collection of
     * cache updates.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    init {
        scope.launch {
            ConversationCacheManager.getUpdatedAsync(conversationId, null).collect { entry ->
                Single
                    .create<ConversationTaskWrapper> { actionTaskEmitter ->

                        if (entry == null) {
                            // A missing cache entry fails the Single, and the subscriber below
                            // forwards that error to the subject.
                            actionTaskEmitter.onError(IllegalStateException("Conversation not found in cache $conversationId"))
                            return@create
                        }

                        conversationHelper = entry.conversationHelper

                        // Exceptions thrown inside Single.create, such as a failed lookup here or
                        // a null identifier on the next call, become errors of the Single.
                        initRequestActionMessageDTO(entry)

                        brandingCompanyId = entry.conversationDTO.companyId

                        // The task helper is created from the chosen message's identifier, and its
                        // current step must resolve before a result is emitted.
                        conversationHelper.createTaskHelper(requestActionMessageDTO.identifier!!).execute({ taskHelper ->
                            taskHelper.resolvedCurrentStep().execute({
                                // Replaces the message picked from the conversation with the
                                // request held by the task helper, so the dependency carries the
                                // helper's version.
                                requestActionMessageDTO = taskHelper.request
                                i18NHelper = taskHelper.i18nHelper

                                actionTaskEmitter.onSuccess(ConversationTaskWrapper(entry.conversationDTO, taskHelper))
                            },
                                {
                                    actionTaskEmitter.onError(it)
                                })
                        },
                            {
                                actionTaskEmitter.onError(it)
                            })
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { wrapper, throwable ->
                        if (publishSubject.hasComplete() || publishSubject.hasThrowable()) return@subscribe
                        // Cache emissions that arrive before cancellation takes effect would
                        // otherwise try to terminate an already terminated subject, so they are
                        // dropped.
                        if (throwable != null) {
                            publishSubject.onError(throwable)
                            // An error ends the subject, so no dependency is ever delivered and
                            // collection stops.
                            scope.cancel()
                        } else {
                            // Only the first successful wrapper sets the conversation and task
                            // helper, so any later pass keeps those values.
                            if (!::actionTaskHelper.isInitialized) {
                                conversationDTO = wrapper.conversationDTO
                                actionTaskHelper = wrapper.actionTaskHelper
                            }

                            val dependency = ConversationTaskDependency(
                                i18NHelper,
                                actionTaskHelper,
                                conversationHelper,
                                requestActionMessageDTO,
                                conversationDTO,
                                brandingCompanyId
                            )
                            // onNext alone emits nothing from an AsyncSubject. The onComplete that
                            // follows is what releases the value to subscribers.
                            publishSubject.onNext(dependency)
                            publishSubject.onComplete()
                            scope.cancel()
                        }
                    }
            }
        }
    }

    /**
     * The message id takes precedence over the identifier. The identifier search only matches
     * RequestActionMessageDTO entries. If neither is given, the property is not assigned. first
     * throws when nothing matches.
     */
    fun initRequestActionMessageDTO(entry: ConversationWrapper) {
        if (requestActionMessageId != null) {
            requestActionMessageDTO = entry.conversationDTO.messages.first { it.id == requestActionMessageId }.asRequestActionMessage()
        } else if (requestActionMessageIdentifier != null) {
            requestActionMessageDTO =
                entry.conversationDTO.messages.first { it is RequestActionMessageDTO && it.identifier == requestActionMessageIdentifier }
                    .asRequestActionMessage()
        }
    }

    @Singleton
    fun provideConversationTaskDependencyObservable(): Subject<ConversationTaskDependency> {
        // Every call returns the same subject instance.
        return publishSubject
    }
}

/*
 * Watches the cached conversation with this id and publishes a single ActionResultDependency. Each
 * cache update runs on an IO coroutine and becomes a Single. The Single finds the request and
 * result messages by id and resolves a read-only task helper, and its outcome is handled on the
 * Android main thread. The first success or error ends the shared AsyncSubject and cancels the
 * coroutine scope, so later updates are ignored.
 */
package com.dorbenor.android.modules

import com.dorbenor.android.core.data.model.communication.message.ActionResultDependency
import com.dorbenor.shared.clients.data.model.conversation.ConversationTaskWrapper
import com.dorbenor.shared.clients.domain.conversation.ConversationCacheManager
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ReadOnlyExtendedActionTaskHelper
import io.reactivex.Single
import io.reactivex.subjects.AsyncSubject
import io.reactivex.subjects.Subject
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ActionResultModule(

    conversationId : String,
    val requestActionMessageId: String,
    val actionResultMessageId: String
){

    /**
     * Owns the cache collection, so cancelling it on the first result or error stops any further
     * updates from being handled.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    lateinit var actionTaskHelper: ReadOnlyExtendedActionTaskHelper
    private lateinit var requestActionMessageDTO: RequestActionMessageDTO
    private lateinit var actionResultMessageDTO: ActionResultMessageDTO
    private var brandingCompanyId: String? = null
    private var conversationDTO: ConversationDTO? = null
    /**
     * An AsyncSubject gives subscribers only its final value, and only after onComplete, so
     * callers that subscribe late still receive the one dependency.
     */
    private val publishSubject = AsyncSubject.create<ActionResultDependency>()
    private lateinit var i18NHelper: I18NHelper

    @Singleton
    fun provideActionResultDependencyObservable(): Subject<ActionResultDependency> {

        return publishSubject
    }

    init {
        scope.launch {
            // Emits the cache entry for this conversation each time it updates; a null entry means
            // the conversation is not cached and ends in an error.
            ConversationCacheManager.getUpdatedAsync(conversationId, null).collect { entry ->

                // Values for this update only, so one dependency never mixes two updates.
                lateinit var requestActionMessageDTO: RequestActionMessageDTO
                lateinit var actionResultMessageDTO: ActionResultMessageDTO
                var brandingCompanyId: String? = null
                lateinit var i18NHelper: I18NHelper

                val single = Single.create<ConversationTaskWrapper> { actionTaskEmitter ->

                    if (entry == null) {
                        actionTaskEmitter.onError(IllegalStateException("Conversation not found in cache $conversationId"))
                        return@create
                    }

                    // first throws if no message has the id, and Single.create passes that
                    // throwable to onError, so a missing message fails the result just as a
                    // missing entry does.
                    requestActionMessageDTO = entry.conversationDTO.messages.first {
                        it.id == requestActionMessageId
                    }.asRequestActionMessage()

                    actionResultMessageDTO = entry.conversationDTO.messages.first {
                        it.id == actionResultMessageId
                    }.asActionResultMessage()

                    brandingCompanyId = entry.conversationDTO.companyId

                    entry.conversationHelper.createReadOnlyTaskHelper(actionResultMessageDTO).execute({ helper ->
                        helper.resolvedCurrentStep().execute({
                            // Replaces the request message found by id with the request that the
                            // resolved helper holds.
                            requestActionMessageDTO = helper.request
                            i18NHelper = helper.i18nHelper

                            actionTaskEmitter.onSuccess(ConversationTaskWrapper(entry.conversationDTO, helper))
                        }, {
                            actionTaskEmitter.onError(it)
                        })
                    }, {
                        actionTaskEmitter.onError(it)
                    })
                }.observeOn(AndroidSchedulers.mainThread())

                // Runs on the main thread; the terminal check drops any update that arrives after
                // the subject has completed or failed but before the scope cancel takes effect.
                single.subscribe { wrapper, error ->
                    if (publishSubject.hasComplete() || publishSubject.hasThrowable()) return@subscribe
                    error?.let {  publishSubject.onError(error); scope.cancel() }
                    ?: kotlin.run {

                        // Only the first successful result sets the conversation and its task helper
                        if(!::actionTaskHelper.isInitialized) {
                            conversationDTO = wrapper.conversationDTO
                            actionTaskHelper = wrapper.actionTaskHelper as ReadOnlyExtendedActionTaskHelper
                        }

                        // Built from this update's locals, with i18NHelper and the request taken
                        // from the resolved step.
                        val dependency = ActionResultDependency(brandingCompanyId = brandingCompanyId, i18NHelper = i18NHelper, actionTaskHelper = actionTaskHelper, requestActionMessageDTO = requestActionMessageDTO, actionResultMessageDTO = actionResultMessageDTO)
                        publishSubject.onNext(dependency)
                        // Completing right after onNext makes this dependency the subject's final
                        // value, and cancelling the scope then stops collecting updates.
                        publishSubject.onComplete()
                        scope.cancel()
                    }
                }
            }
        }
    }
}

/*
 * Opens a conversation deep link on a screen chosen from the conversation's own state. handle
 * calls getActivityForConversation, which reads conversationId, fetches the conversation and asks
 * the conversation helper service whether it has expired. It then picks the detail screen or the
 * dashboard root. Each failure path emits ShowErrorOccurred and returns null, after which handle
 * also emits Cancelled, so subscribers see both states in that order. isEntityValid separately
 * checks the link and the conversation's existence without fetching it.
 */
package com.dorbenor.android.utils.dynamicactions.linkhandlers

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ExceptionLogger
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.domain.CheckEntityExistsUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase

import io.dorbenor.shared.deeplinks.DeepLink
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class ConversationDeepLinkLinkHandler(
        private val context: Context,
        private val entityExistsUseCase: CheckEntityExistsUseCase,
        private val fetchConversationUseCase: FetchConversationUseCase
) : LinkHandler {
    override val publishSubject = PublishSubject.create<LinkHandlerState>()

    override fun handle(deepLink: DeepLink): Subject<LinkHandlerState> {
        // null means no screen could be chosen and an error state has already been emitted.
        val conversationActivityToBeUsed = getActivityForConversation(deepLink)

        conversationActivityToBeUsed?.let { intentToStart ->
            Intent(context, intentToStart).apply {
                action = Intent.ACTION_VIEW
                data = Uri.parse(deepLink.toString())
                publishSubject.onNext(LinkHandlerState.NavigateTo(this, intentToStart))
            }
        } ?: publishSubject.onNext(LinkHandlerState.Cancelled)
        return publishSubject
    }

    /**
     * Returns the activity class to open. It returns null, after emitting ShowErrorOccurred, when
     * the id is missing or no conversation is fetched for it.
     */
    fun getActivityForConversation(deepLink: DeepLink): Class<*>? {
        return deepLink.information["conversationId"]?.let { conversationId ->
            val conversationDTO = fetchConversationUseCase.fetchConversation(conversationId)?.conversationDTO
            conversationDTO?.let { conversation ->
                val conversationHelper = AndroidInstanceProvider.instanceMaker.conversationHelperAsyncService.ask(conversation)
                ExceptionLogger.logForDev("conversation [isInvitation = ${conversationDTO.invitation}] found for id [$conversationId], deeplink : $deepLink")
                // Example: invitation=false and not expired opens the conversation detail class.
                // invitation=true, or an expired conversation, falls back to the dashboard root
                // class.
                if(!conversation.invitation&&!conversationHelper.isExpired()) DorbenorApplication.instance.component.injectableProvider.getConversationDetailActivityClass()
                else DorbenorApplication.instance.component.injectableProvider.getDashboardRootActivityClass()
            }?:run{
                ExceptionLogger.logForDev("conversation not found for id [$conversationId], deeplink : $deepLink")
                publishSubject.onNext(LinkHandlerState.ShowErrorOccurred(ResourceHelper.get(R.string.deeplink_entity_not_found)))
                null
            }
        } ?: run{
            publishSubject.onNext(LinkHandlerState.ShowErrorOccurred(ResourceHelper.get(R.string.deeplink_entity_not_found)))
            null
        }
    }

    override fun isEntityValid(deepLink: DeepLink): Boolean {
        // A missing conversationId yields false. Otherwise both the link's validity and the
        // existence check must pass.
        return deepLink.information["conversationId"]?.let { deepLink.isValid && entityExistsUseCase.doesEntityExist(Conversation::class, it) }?: false
    }

    override fun worksWithoutAuthentication() = false

    companion object {
        fun canHandle(deepLink: DeepLink) = deepLink.type == DeepLink.LinkType.CONVERSATION
    }
}

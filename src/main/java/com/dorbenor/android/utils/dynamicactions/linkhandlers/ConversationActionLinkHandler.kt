/*
 * Sends conversation-action and conversation-action-step deep links to
 * ConversationRequestActionActivity. isEntityValid checks the link's own validity and that the
 * referenced Conversation exists. handle always emits a single NavigateTo whose intent carries the
 * link as its data.
 */
package com.dorbenor.android.utils.dynamicactions.linkhandlers

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.dorbenor.android.views.communication.ConversationRequestActionActivity
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.domain.CheckEntityExistsUseCase

import io.dorbenor.shared.deeplinks.DeepLink
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class ConversationActionLinkHandler(
        private val context: Context,
        private val entityExistsUseCase: CheckEntityExistsUseCase
) : LinkHandler {
    override val publishSubject = PublishSubject.create<LinkHandlerState>()

    override fun handle(deepLink: DeepLink): Subject<LinkHandlerState> {
        Intent(context, ConversationRequestActionActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse(deepLink.toString())
            publishSubject.onNext(LinkHandlerState.NavigateTo(this, ConversationRequestActionActivity::class.java))
        }
        return publishSubject
    }

    override fun isEntityValid(deepLink: DeepLink): Boolean {
        // Because && short-circuits, an invalid link never reaches the !!. A valid link without
        // "conversationId", however, throws a NullPointerException here instead of returning
        // false.
        return deepLink.isValid && entityExistsUseCase.doesEntityExist(Conversation::class, deepLink.information["conversationId"]!!)
    }

    override fun worksWithoutAuthentication() = false

    companion object {
        /**
         * Accepts either of the two conversation-action types; any other type, including
         * CONVERSATION, returns false.
         */
        fun canHandle(deepLink: DeepLink) = deepLink.type in arrayOf(DeepLink.LinkType.CONVERSATION_ACTION, DeepLink.LinkType.CONVERSATION_ACTION_STEP)
    }
}

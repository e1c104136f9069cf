/*
 * Turns each list emitted by the conversation cache into display items and posts them as a Loaded
 * result on the owning fetch use case's live data. Each emission replaces the whole published
 * list.
 */
package com.dorbenor.android.conversationcore.domain

import androidx.lifecycle.MutableLiveData
import com.dorbenor.android.core.data.model.communication.CachedConversationItem
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import kotlinx.coroutines.flow.FlowCollector

internal class CachedEntriesCollector(private val useCase: FetchAllConversationsWithDocumentUseCase) :
    FlowCollector<List<ConversationWrapper?>> {

    override suspend fun emit(value: List<ConversationWrapper?>) {
        val result = ArrayList<CachedConversationItem>()
        value.forEach { conversation ->
            if (conversation != null) {
                result.add(
                    CachedConversationItem(
                        conversation.conversationDTO,
                        conversation.conversationHelper,
                        conversation.isDeleteAllowed,
                        conversation.isLeaveAllowed
                    )
                )
            }
        }
        (this.useCase.liveData as MutableLiveData<FetchAllConversationsWithDocumentUseCase.Result>)
            .postValue(FetchAllConversationsWithDocumentUseCase.Result.Loaded(result))
    }


}

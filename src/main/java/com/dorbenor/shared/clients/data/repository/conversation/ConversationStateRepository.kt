/*
 * Creates or updates the stored state of one conversation: add hands off to addToRealm, which
 * looks for an existing record for the conversation and either fills a new record and stores it or
 * refreshes the found one in place, returning the record either way.
 */
package com.dorbenor.shared.clients.data.repository.conversation

import com.dorbenor.shared.clients.data.model.conversation.ConversationState
import com.dorbenor.shared.clients.extensions.copyToRealm
import com.dorbenor.shared.clients.extensions.findFirst
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.realm.kotlin.TypedRealm

class ConversationStateRepository(
    val realm: TypedRealm,
) {
    fun add(state: io.dorbenor.shared.domain.dtos.communication.ConversationState, conversationDTO: ConversationDTO): ConversationState {
        return addToRealm(state, conversationDTO)
    }

    fun addToRealm(
        obj: io.dorbenor.shared.domain.dtos.communication.ConversationState,
        conversationDTO: ConversationDTO,
    ): ConversationState {
        // The record is keyed by conversationDTO.id matched against fId, so a second call for the
        // same conversation updates the first match instead of adding another record.
        var state = realm.query(ConversationState::class, "fId == $0", conversationDTO.id).findFirst()
        if (state == null) {
            val newState = ConversationState()
            // copyFrom gets true only for a freshly built record and false for one that is already
            // stored.
            newState.copyFrom(obj, conversationDTO, true)
            state = realm.copyToRealm(newState)
        } else {
            state.copyFrom(obj, conversationDTO, false)
        }

        return state
    }
}

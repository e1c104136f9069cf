package com.dorbenor.shared.clients.data.model.conversation

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.IObject
import com.dorbenor.shared.clients.data.model.WithDynamicAttributes
import com.dorbenor.shared.clients.data.model.conversation.message.BaseMessage
import com.dorbenor.shared.clients.helpers.SearchSuggestion
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject

/**
 * Realm needs the empty constructor to create instances when reading, so every field has a
 * default.
 */
public open class Conversation() : IObject, RealmObject, SearchSuggestion, DTOEntity<ConversationDTO>, WithDynamicAttributes {
    public var expirationInformation: ExpirationInformation? = null

    public var ownerId: String? = null

    public var state: ConversationState? = null

    /**
     * These lists start empty rather than null, so an empty list means there are no entries.
     */
    public var participants: RealmList<Participant> = realmListOf()

    public var messages: RealmList<BaseMessage> = realmListOf()

    public var formerParticipants: RealmList<Participant> = realmListOf()
}

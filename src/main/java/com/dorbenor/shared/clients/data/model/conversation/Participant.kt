/*
 * Stores a conversation participant as a Realm object, keeping its type, permission set and
 * attribute map as strings and exposing typed properties that convert on each read and write.
 * copyFrom fills the row from the domain DTO through those typed setters and marks it unchanged
 * and not deleted. toDTO builds the DTO back through the typed getters. The stored strings are the
 * only state, since the typed properties hold nothing of their own.
 */
package com.dorbenor.shared.clients.data.model.conversation

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.combineToString
import com.dorbenor.shared.clients.extensions.enumString
import com.dorbenor.shared.clients.extensions.toSeparatedList
import com.dorbenor.shared.clients.extensions.value
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.ParticipantType
import io.dorbenor.shared.domain.dtos.communication.ui.ConversationAction
import io.dorbenor.shared.serialization.ObjectMapper
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.serialization.encodeToString

class Participant : RealmObject, DTOEntity<io.dorbenor.shared.domain.dtos.communication.participants.Participant> {
    /**
     * Each new instance defaults to a fresh object id string, and copyFrom replaces it only when
     * isNew is true.
     */
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()
    override var deleted: Boolean = false
    override var syncStatusValue: String? = null
    override var modified: RealmInstant? = null
    var id: String? = null
    var name: String? = null
    var phoneNumber: String? = null
    var externalId: String? = null
    var invited: Boolean = false
    var typeValue: String? = null
    var conversationPermissionsValue: String? = null
    var attributesValue: String? = null

    // Unknown permission names are skipped.
    var conversationPermissions: Set<ConversationAction>?
        get() = conversationPermissionsValue.toSeparatedList().mapNotNull { permission ->
            try {
                ConversationAction.valueOf(permission)
            } catch (e: Exception) {
                null
            }
        }.toSet()
        set(value) { conversationPermissionsValue = value?.toList()?.enumString?.combineToString() }

    /**
     * Reading throws IllegalStateException when typeValue is null or names no ParticipantType, so
     * the row must have a type before toDTO runs.
     */
    var type: ParticipantType
        get() = typeValue?.let {
            try {
                ParticipantType.valueOf(it)
            } catch (e: Exception) {
                null
            }
        } ?: error("Invalid participant type $typeValue")
        set(value) {
            typeValue = value.value
        }
    var attributeInfo: Map<String, String>
        get() {
            // Copying to a local lets the null check smart-cast the mutable property, and both a
            // null string and a null parse result give an empty map.
            val info = attributesValue
            return if (info != null) ObjectMapper.fromJson<Map<String, String>>(info) ?: emptyMap() else emptyMap()
        }
        set(value) {
            attributesValue = ObjectMapper.jsonConfig.encodeToString(value)
        }

    override fun copyFrom(dto: io.dorbenor.shared.domain.dtos.communication.participants.Participant, isNew: Boolean) {
        if (isNew) fId = MyObjectId.get().toString()
        // Data copied from a DTO resets the status to UNCHANGED and clears the deleted flag,
        // whatever they were before.
        syncStatusValue = SyncStatus.UNCHANGED.value
        deleted = false
        id = dto.id
        name = dto.name
        type = dto.type
        phoneNumber = dto.phoneNumber
        externalId = dto.externalId
        invited = dto.invited
        conversationPermissions = dto.conversationPermissions
        attributeInfo = dto.attributes
    }

    override fun toDTO(): io.dorbenor.shared.domain.dtos.communication.participants.Participant =
        io.dorbenor.shared.domain.dtos.communication.participants.Participant(
            id!!,
            name,
            type,
            null,
            phoneNumber,
            externalId = externalId,
            invited = invited,
        ).apply {
            // this@Participant reads the Realm object's permissions, because inside apply the bare
            // name would mean the DTO's own property.
            conversationPermissions = this@Participant.conversationPermissions
            attributes = attributeInfo.toMutableMap()
        }
}

/*
 * Persists a message's string key-value metadata as a Realm object and converts it to and from
 * MetaInformationMessageDTO. The map lives in the database as JSON text, and the information
 * property parses and serialises it on each access. copyFrom loads a DTO and marks the record
 * UNCHANGED, while toDTO builds a fresh DTO from the stored fields.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.getValue
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.communication.messages.MetaInformationMessageDTO
import io.dorbenor.shared.serialization.ObjectMapper
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class MetaInformationMessage() :
    RealmObject, Message<MetaInformationMessageDTO> {
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()
    override var deleted: Boolean = false
    override var syncStatusValue: String? = null
    override var modified: RealmInstant? = null
    /**
     * Backing JSON text for information; null reads back as an empty map.
     */
    var informationValue: String? = null
    /** Stores meta information as key-value pairs, persisted as JSON in [informationValue].
     */
    var information: Map<String, String>
        get() = informationValue?.let { ObjectMapper.fromJson<Map<String, String>>(it) } ?: emptyMap()
        set(value) {
            informationValue = ObjectMapper.toJson(value)
        }

    override fun copyFrom(dto: MetaInformationMessageDTO, isNew: Boolean) {
        // Existing records keep their own fId; only new ones take the DTO's id.
        if (isNew) {
            fId = dto.id
        }
        deleted = false
        syncStatusValue = SyncStatus.UNCHANGED.getValue()
        // Goes through the setter, so the whole map is re-serialised into informationValue.
        information = dto.information
    }

    override fun toDTO(): MetaInformationMessageDTO {
        return MetaInformationMessageDTO().apply {
            id = fId
            // The getter parses the JSON again here, and toMutableMap hands the DTO its own map.
            information = this@MetaInformationMessage.information.toMutableMap()
        }
    }
}

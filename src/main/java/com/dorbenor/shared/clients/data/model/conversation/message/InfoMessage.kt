/*
 * Realm payload of an info message. It keeps an icon id and code, a fallback text, and a map of
 * text replacements stored as a JSON string. copyFrom and toDTO convert it to and from
 * InfoMessageDTO.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.communication.messages.InfoMessageDTO
import io.dorbenor.shared.serialization.ObjectMapper
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Payload of an info message: its icon and the replacements for the variables of its text.
 */
open class InfoMessage : RealmObject, Message<InfoMessageDTO> {
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()
    override var deleted: Boolean = false
    override var syncStatusValue: String? = null
    override var modified: RealmInstant? = null

    var iconId: String? = null
    var iconCode: String? = null
    var fallbackMessage: String? = null
    /**
     * Stored form of replacements; only that property's setter writes it.
     */
    var replacementsValue: String? = null

    /**
     * Stored as a JSON object; null stays null.
     */
    var replacements: Map<String, String>?
        get() = replacementsValue?.let { ObjectMapper.fromJson<Map<String, String>>(it) }
        set(value) {
            // Each read of replacements parses this JSON again, so editing the returned map
            // changes nothing stored until the property is assigned.
            replacementsValue = value?.let { ObjectMapper.toJson(it) }
        }

    override fun copyFrom(dto: InfoMessageDTO, isNew: Boolean) {
        if (isNew) {
            fId = dto.id
        }
        deleted = false
        syncStatus = SyncStatus.UNCHANGED
        iconId = dto.iconId
        iconCode = dto.iconCode
        fallbackMessage = dto.fallbackMessage
        // Goes through the setter: the map is serialized to JSON here, and a null map clears the
        // column.
        replacements = dto.replacements
    }

    override fun toDTO(): InfoMessageDTO = InfoMessageDTO().apply {
        id = fId
        // The this@InfoMessage labels pick the entity's fields; inside apply the bare names refer
        // to the DTO's own properties.
        iconId = this@InfoMessage.iconId
        iconCode = this@InfoMessage.iconCode
        fallbackMessage = this@InfoMessage.fallbackMessage
        replacements = this@InfoMessage.replacements
    }
}

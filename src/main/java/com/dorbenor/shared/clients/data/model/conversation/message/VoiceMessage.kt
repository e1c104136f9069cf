/*
 * Realm payload of a voice call message. It keeps the call's start and end times as RealmInstant,
 * the call log id and the callee. copyFrom and toDTO convert to and from VoiceMessageDTO,
 * switching the time type in each direction.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.toDateTime
import com.dorbenor.shared.clients.extensions.toRealmInstant
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.communication.messages.VoiceMessageDTO
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Payload of a voice (call) message: who was called and when the call started and ended.
 */
open class VoiceMessage : RealmObject, Message<VoiceMessageDTO> {
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()
    override var deleted: Boolean = false
    override var syncStatusValue: String? = null
    override var modified: RealmInstant? = null

    /**
     * startTime and endTime are both nullable; a missing time from the DTO stays null here and
     * back in toDTO.
     */
    var startTime: RealmInstant? = null
    var endTime: RealmInstant? = null
    var callLogId: String? = null
    var callee: String? = null

    override fun copyFrom(dto: VoiceMessageDTO, isNew: Boolean) {
        if (isNew) {
            fId = dto.id
        }
        // deleted is always reset to false and the status to UNCHANGED on every copy.
        deleted = false
        syncStatus = SyncStatus.UNCHANGED
        // Null times stay null; only present times are converted to RealmInstant.
        startTime = dto.startTime?.toRealmInstant()
        endTime = dto.endTime?.toRealmInstant()
        callLogId = dto.callLogId
        callee = dto.callee
    }

    override fun toDTO(): VoiceMessageDTO = VoiceMessageDTO().apply {
        // The this@VoiceMessage labels below are needed because the bare names inside apply would
        // refer to the DTO's properties and copy each one onto itself.
        id = fId
        startTime = this@VoiceMessage.startTime?.toDateTime()
        endTime = this@VoiceMessage.endTime?.toDateTime()
        callLogId = this@VoiceMessage.callLogId
        callee = this@VoiceMessage.callee
    }
}

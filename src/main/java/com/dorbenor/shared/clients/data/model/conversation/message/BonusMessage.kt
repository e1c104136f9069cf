/*
 * Realm payload of a bonus message that holds only its points. copyFrom fills it from a
 * BonusMessageDTO, and toDTO builds one back carrying this entity's id.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.communication.messages.BonusMessageDTO
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Payload of a bonus message: the points awarded.
 */
open class BonusMessage : RealmObject, Message<BonusMessageDTO> {
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()
    override var deleted: Boolean = false
    override var syncStatusValue: String? = null
    override var modified: RealmInstant? = null

    var points: Int = 0

    /**
     * Only a new object takes the DTO's id. deleted is always reset to false, so copying onto a
     * payload marked deleted revives it.
     */
    override fun copyFrom(dto: BonusMessageDTO, isNew: Boolean) {
        if (isNew) {
            fId = dto.id
        }
        deleted = false
        syncStatus = SyncStatus.UNCHANGED
        points = dto.points
    }

    /**
     * Apart from the id, the points are the only value carried back to the DTO.
     */
    override fun toDTO(): BonusMessageDTO = BonusMessageDTO(points).apply { id = fId }
}

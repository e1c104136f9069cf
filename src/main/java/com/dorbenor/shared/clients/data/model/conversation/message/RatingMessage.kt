/*
 * Stores a rating message in Realm as a star count and an optional comment, converted to and from
 * RatingMessageDTO. copyFrom fills the object from a DTO and marks it as synced, and toDTO builds
 * a DTO that carries the same id.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.getValue

import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.communication.messages.RatingMessageDTO
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

open class RatingMessage : RealmObject, Message<RatingMessageDTO> {

    @PrimaryKey
    override var fId = MyObjectId.get().toString()

    override var deleted: Boolean = false
    override var syncStatusValue: String? = null
    override var modified: RealmInstant? = null

    var nrOfStars: Int = 1
    var comment: String? = null

    override fun copyFrom(dto: RatingMessageDTO, isNew: Boolean) {
        // Only a new object takes the DTO's id, because fId is the Realm primary key and an object
        // that is already stored keeps its id.
        if (isNew) {
            fId = dto.id
        }
        this.deleted = false
        // Data copied in from a DTO counts as matching its source, so the object is marked
        // undeleted and UNCHANGED.
        this.syncStatusValue = SyncStatus.UNCHANGED.getValue()
        nrOfStars = dto.nrOfStars
        comment = dto.comment
    }

    /**
     * The id is set after construction because the constructor takes only the stars and the
     * comment.
     */
    override fun toDTO(): RatingMessageDTO = RatingMessageDTO(nrOfStars, comment).apply {
        this.id = this@RatingMessage.fId
    }
}

/*
 * Realm-stored expiration details for a conversation: copyFrom fills them from the shared DTO, and
 * toDTO builds a new DTO from them, converting validUntil between RealmInstant and the DTO's date
 * type in each direction.
 */
package com.dorbenor.shared.clients.data.model.conversation

import com.dorbenor.shared.clients.extensions.toDateTime
import com.dorbenor.shared.clients.extensions.toRealmInstant
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.communication.ExpirationInformation as ExpirationInformationDTO
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

open class ExpirationInformation : RealmObject {
    /**
     * The key starts as a fresh MyObjectId string, and copyFrom replaces it with the conversation
     * id only when isNew is true.
     */
    @PrimaryKey
    var fId: String = MyObjectId.get().toString()

    var validUntil: RealmInstant? = null
    var expirationText: String? = null
    var validUntilTaskFinished: String? = null

    fun copyFrom(dto: ExpirationInformationDTO, isNew: Boolean, conversationId: String) {
        if (isNew) {
            fId = conversationId
        }
        // A null DTO date stays null instead of being converted, and the other fields are copied
        // as they are.
        this.validUntil = dto.validUntil?.toRealmInstant()
        this.expirationText = dto.expirationText
        this.validUntilTaskFinished = dto.validUntilTaskFinished
    }

    fun toDTO(): ExpirationInformationDTO {
        val dto = ExpirationInformationDTO()
        dto.validUntil = this.validUntil?.toDateTime()
        dto.expirationText = this.expirationText
        dto.validUntilTaskFinished = this.validUntilTaskFinished
        return dto
    }
}

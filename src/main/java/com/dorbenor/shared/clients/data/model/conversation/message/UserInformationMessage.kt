/*
 * Stores a user-information message as a Realm object and converts it to and from its transfer
 * DTO. copyFrom fills the object from an incoming DTO and marks it unchanged, and toDTO builds the
 * outgoing DTO. Because userInformation is not persisted, only the in-memory instance carries it.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.getValue

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.communication.messages.UserInformationMessageDTO
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey

open class UserInformationMessage : RealmObject, Message<UserInformationMessageDTO> {

    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()

    override var deleted: Boolean = false

    override var syncStatusValue: String? = null

    override var modified: RealmInstant? = null

    // Kept in memory only, not part of the Realm schema
    @Ignore
    var userInformation: ComposedAttribute? = null

    override fun copyFrom(
        dto: UserInformationMessageDTO,
        isNew: Boolean
    ) {
        // Existing records keep their own primary key.
        if (isNew) {
            fId = dto.id
        }
        deleted = false
        // Data taken from a DTO counts as already in sync.
        syncStatusValue = SyncStatus.UNCHANGED.getValue()
        userInformation = dto.userInformation
    }

    override fun toDTO(): UserInformationMessageDTO {
        val dto = UserInformationMessageDTO()
        dto.id = fId
        // If the value is null, the DTO keeps its default; a non-null value must be a
        // BaseComposedAttribute, or the cast throws ClassCastException.
        userInformation?.let {
            dto.userInformation = it as BaseComposedAttribute
        }
        return dto
    }

}

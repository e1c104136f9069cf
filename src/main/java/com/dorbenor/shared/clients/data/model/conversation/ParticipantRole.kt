/*
 * Persists a participant-to-role link in Realm, keeping the role as a string and converting it
 * through the role property.
 */
package com.dorbenor.shared.clients.data.model.conversation

import com.dorbenor.shared.clients.extensions.getValue
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.communication.Role
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class ParticipantRole(): RealmObject {
    @PrimaryKey
    var fId: String = MyObjectId.get().toString()
    var participantId: ActorId = ""

    // Stored name of the Role enum; unknown values map to a null role
    var roleValue: String? = null

    constructor(participantId: ActorId, role: Role): this() {
        this.participantId = participantId
        // Goes through the role setter, so only roleValue is written.
        this.role = role
    }

    /**
     * Has no backing field; getter parses roleValue with Role.valueOf each read.
     */
    var role: Role?
        get() = roleValue?.let { try { Role.valueOf(it) } catch (e: Exception) { null } }
        set(value) { roleValue = value.getValue() }
}

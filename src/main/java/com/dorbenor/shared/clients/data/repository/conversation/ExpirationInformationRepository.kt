/*
 * Upserts the expiration information of one conversation: a record whose fId equals conversationId
 * is updated in place, otherwise a new one is filled from the DTO and stored, and the stored
 * record is returned in both cases.
 */
package com.dorbenor.shared.clients.data.repository.conversation

import com.dorbenor.shared.clients.data.model.conversation.ExpirationInformation
import com.dorbenor.shared.clients.extensions.copyToRealm
import com.dorbenor.shared.clients.extensions.findFirst
import io.realm.kotlin.TypedRealm

class ExpirationInformationRepository(
    val realm: TypedRealm,
) {
    fun add(expirationInformation: io.dorbenor.shared.domain.dtos.communication.ExpirationInformation, conversationId: String): ExpirationInformation {
        var information = realm.query(ExpirationInformation::class, "fId == $0", conversationId).findFirst()
        if (information == null) {
            val newInformation = ExpirationInformation()
            // copyFrom gets true for the new record and false on update, with the same
            // conversationId passed in both cases.
            newInformation.copyFrom(expirationInformation, true, conversationId)
            information = realm.copyToRealm(newInformation)
        } else {
            information.copyFrom(expirationInformation, false, conversationId)
        }

        return information
    }
}

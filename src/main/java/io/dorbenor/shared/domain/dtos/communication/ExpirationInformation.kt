/*
 * Holds mutable expiry settings: a text, a task reference, an end time and a force flag.
 */
package io.dorbenor.shared.domain.dtos.communication

import com.soywiz.klock.DateTime
import io.dorbenor.shared.serialization.serializer.communication.ExpirationInformationSerializer
import kotlinx.serialization.Serializable

/**
 * Serialization goes through ExpirationInformationSerializer, so any new field must be handled
 * there as well.
 */
@Serializable(ExpirationInformationSerializer::class)
open class ExpirationInformation {
    var expirationText: String? = null
    var validUntilTaskFinished: String? = null
    var validUntil: DateTime? = null
    var forceExpiry: Boolean = false
}

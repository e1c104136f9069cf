/*
 * Describes expiration as a validity span in hours, serialized through a dedicated serializer
 * rather than the generated one.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.serialization.serializer.communication.CreateExpirationInformationDTOSerializer
import kotlinx.serialization.Serializable

@Serializable(with = CreateExpirationInformationDTOSerializer::class)
class CreateExpirationInformationDTO(var validForHours: Int = 0) : ExpirationInformation() {
}

/*
 * Maps each ActionComponentType to the generated serializer of its DTO. The when is exhaustive
 * with no else branch, so a new enum constant stops compilation until it gets a mapping here.
 */
package io.dorbenor.shared.serialization.serializer.action

import io.dorbenor.shared.domain.dtos.action.ActionComponentDTO
import io.dorbenor.shared.domain.dtos.action.ActionComponentType
import io.dorbenor.shared.domain.dtos.action.ActionDescriptionDTO
import io.dorbenor.shared.domain.dtos.action.ActionGroupDTO

import kotlinx.serialization.KSerializer

internal fun ActionComponentType.getSerializer(): KSerializer<out ActionComponentDTO> {
    return when (this) {
        ActionComponentType.DESCRIPTION -> ActionDescriptionDTO.serializer()
        ActionComponentType.GROUP -> ActionGroupDTO.serializer()
    }
}

/*
 * Serializable payload that sends one attribute out for validation, along with the company and
 * URL-config ids required by ExternalRequest.
 */
package io.dorbenor.shared.domain.dtos.externalValidation

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.shared.domain.dtos.externalDropdownSource.ExternalRequest
import io.dorbenor.shared.serialization.serializer.attributes.AttributeSerializer
import kotlinx.serialization.Serializable

@Serializable
data class ExternalValidationRequest(
    @Serializable(with = AttributeSerializer::class)
    val validationObject: Attribute,
    override val companyId: String,
    override val externalUrlConfigId: String,
    val additionalFields: Map<String, String>? = null,
) : ExternalRequest

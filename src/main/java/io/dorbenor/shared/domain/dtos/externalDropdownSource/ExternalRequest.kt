/*
 * Contract that each external request implements, exposing the company id and the external URL
 * config id.
 */
package io.dorbenor.shared.domain.dtos.externalDropdownSource

interface ExternalRequest {
    val companyId: String
    val externalUrlConfigId: String
}

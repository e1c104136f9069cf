/*
 * Serializable query to an external dropdown source, carrying nullable search text, ids, offset
 * and limit, plus the company and config ids that ExternalRequest requires.
 */
package io.dorbenor.shared.domain.dtos.externalDropdownSource

import kotlinx.serialization.Serializable

@Serializable
data class ExternalDropdownSourceRequest(
    val search: String?,
    val ids: List<String>? = null,
    override val companyId: String,
    override val externalUrlConfigId: String,
    val offset: Int? = null,
    val limit: Int? = null,
) : ExternalRequest

/*
 * A serializable value holding an external URL's type and address, plus an authorization kind
 * (default NONE) and optional authorization data. Equality, hashing and the text form are all
 * built from the same four fields.
 */
package io.dorbenor.shared.domain

import io.dorbenor.core.shared.enums.ExternalUrlAuthorization
import io.dorbenor.core.shared.enums.ExternalUrlType
import io.dorbenor.shared.domain.dtos.BaseDTO

import kotlinx.serialization.Serializable

@Serializable
class ExternalUrlConfigurationDTO(
    val type: ExternalUrlType,
    val url: String,
    val authorizationType: ExternalUrlAuthorization = ExternalUrlAuthorization.NONE,
    val authorizationData: String? = null
) : BaseDTO() {

    /**
     * Matches only other ExternalUrlConfigurationDTO instances whose four fields are all equal;
     * two null authorizationData values count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExternalUrlConfigurationDTO) return false

        if (type != other.type) return false
        if (url != other.url) return false
        if (authorizationType != other.authorizationType) return false
        if (authorizationData != other.authorizationData) return false

        return true
    }

    /**
     * Combines the fields in declaration order with multiplier 31, and a null authorizationData
     * adds 0, so objects that are equal under equals get the same hash.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + authorizationType.hashCode()
        result = 31 * result + (authorizationData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ExternalUrlConfigurationDTO(type=$type, url=$url, authorizationType=$authorizationType, authorizationData=$authorizationData)"
    }
}

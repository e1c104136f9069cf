package io.dorbenor.shared.domain.dtos

import kotlinx.serialization.Serializable

/**
 * Postal address of a contact or user; every field may be absent.
 */
@Serializable
class AddressApiDTO {
    var firstName: String? = null
    var lastName: String? = null
    var street: String? = null
    var secondLine: String? = null
    var zipCode: String? = null
    var city: String? = null
    var state: String? = null
    var country: String? = null
}

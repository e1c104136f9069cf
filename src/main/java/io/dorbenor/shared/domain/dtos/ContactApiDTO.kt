package io.dorbenor.shared.domain.dtos

import io.dorbenor.shared.domain.common.MyObjectId
import kotlinx.serialization.Serializable

/**
 * A contact (address card) of a company, synced like the other DTOs.
 */
@Serializable
open class ContactApiDTO(
    var companyId: String? = null,
    var email: String? = null,
    var address: AddressApiDTO = AddressApiDTO(),
    override var companyName: String = "",
    var faxNumber: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var middleName: String? = null,
    var mobileNumber: String? = null,
    var phoneNumber: String? = null,
    var supportURL: String? = null,
    var url: String? = null,
    var userPortalURL: String? = null,
) : ContactinyApiDTO() {

    /**
     * A contact known only by its id, e.g. a placeholder for a relation; [name] is its company name.
     */
    constructor(id: String = MyObjectId.get().toString(), name: String = "") : this(companyName = name) {
        this.id = id
    }

    /**
     * First, middle and last name joined by spaces, or null when all are blank.
     */
    val fullName: String?
        get() = listOfNotNull(firstName, middleName, lastName).filter { it.isNotBlank() }
            .joinToString(" ").ifEmpty { null }
}

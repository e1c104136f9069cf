/*
 * Holds one contact's identity, company link, name, address and status as a single data value,
 * with equality and copy generated from all fields.
 */
package com.dorbenor.shared.clients.data.model.company

import io.dorbenor.shared.domain.dtos.ContactStatus
import io.dorbenor.shared.domain.dtos.ContactType

/**
 * companyName is the only var, so it alone can be reassigned after construction; contactId and
 * companyId may be null.
 */
data class ContactInfo(
    val contactId: String?,
    val companyId: String?,
    val type: ContactType,
    var companyName: String,

    val firstName: String,
    val lastName: String,
    val email: String,
    val phone: String?,
    val country: String?,

    val addressLine1: String,
    val addressLine2: String,
    val zipCode: String,
    val city: String,

    val url: String?,
    val contactStatus: ContactStatus
)

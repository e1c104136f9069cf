/*
 * Pairs a Contact with its convCount and an optional teamCompany, which may be null.
 */
package com.dorbenor.shared.clients.data.model.company

data class ContactWithInfo(
    val contact: Contact,
    val convCount: Long,
    val teamCompany: Company?,
)

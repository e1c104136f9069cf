/*
 * Serializable record of a company name and a list of contact strings, keyed by the mutable fId
 * that IObject requires.
 */
package com.dorbenor.shared.clients.data.model.document.filters

import com.dorbenor.shared.clients.data.model.IObject
import kotlinx.serialization.Serializable

@Serializable
data class CompanyFilter(
    override var fId: String,
    val companyName: String,
    val iContacts: List<String>,
) : IObject

/*
 * Serializable foreign-account error carrying the rejected tax category id, its own class name and
 * a flag suggesting account configuration.
 */
package io.dorbenor.shared.domain.foreignAccounts.error

import kotlinx.serialization.Serializable

@Serializable
data class TaxCategoryInvalid(
    val categoryId: String = ""
) : ForeignAccountError {
    val className: String = TaxCategoryInvalid::class.simpleName!!
    val suggestConfigureAccount: Boolean = true
}

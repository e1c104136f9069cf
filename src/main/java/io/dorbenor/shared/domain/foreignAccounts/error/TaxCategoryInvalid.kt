package io.dorbenor.shared.domain.foreignAccounts.error

import kotlinx.serialization.Serializable

@Serializable
data class TaxCategoryInvalid(
    val categoryId: String = ""
) : ForeignAccountError {
    /**
     * The class is named, so simpleName is never null and this never throws.
     */
    override val className: String = TaxCategoryInvalid::class.simpleName!!
    override val suggestConfigureAccount: Boolean = true
}

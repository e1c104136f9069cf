package com.dorbenor.shared.clients.data.model.document.filters

import com.soywiz.klock.DateTime
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

/**
 * Every variant shown is visible and deletable. The criteria name comes from the group class, not
 * the variant.
 */
@Serializable
sealed class DocumentFilter(
    val isHidden: Boolean,
    val canBeDeleted: Boolean,
    val criteriaClassName: String?
) {

    // Variants share the criteria name of the ExpiryDate group itself.
    @Serializable
    sealed class ExpiryDate : DocumentFilter(false, true, ExpiryDate::class.simpleName) {
        /**
         * Any expiry date set.
         */
        @Serializable
        object ExpirationSet : ExpiryDate()

        // No expiry date set.
        @Serializable
        object NoExpiration : ExpiryDate()

        /**
         * Both bounds use DateTimeSerializer because klock DateTime has no built-in kotlinx
         * serializer.
         */
        @Serializable
        data class ExpiryPeriod(
            @Serializable(with = DateTimeSerializer::class)
            val from: DateTime,
            @Serializable(with = DateTimeSerializer::class)
            val toDate: DateTime
        ) : ExpiryDate()
    }

    // Variants share the criteria name of the DorbenorBox group itself.
    @Serializable
    sealed class DorbenorBox : DocumentFilter(false, true, DorbenorBox::class.simpleName) {
        /**
         * Restricts to the given box filter.
         */
        @Serializable
        data class DorbenorBoxSet(val fileebox: BoxFilter) : DorbenorBox()

        @Serializable
        object NoDorbenorBox : DorbenorBox()
    }
}

/*
 * Holds one sort criterion (field, direction and null placement) as a value that compares field by
 * field and is serialized through a custom serializer. It also offers a default ascending sort by
 * ID.
 */
package io.dorbenor.shared.storage.query

import io.dorbenor.shared.serialization.serializer.query.SortOrderDTOSerializer
import kotlinx.serialization.Serializable

@Serializable(SortOrderDTOSerializer::class)
public class SortOrderDTO(
    override val baseAttribute: EntityField,
    override val isDescending: Boolean,
    override val nullsFirst: Boolean,
) : SortOrder {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SortOrderDTO) return false

        if (baseAttribute != other.baseAttribute) return false
        if (isDescending != other.isDescending) return false
        if (nullsFirst != other.nullsFirst) return false

        return true
    }

    /**
     * Combines the three fields with the usual 31 multiplier, so instances that are equal under
     * equals share a hash code.
     */
    override fun hashCode(): Int {
        var result = baseAttribute.hashCode()
        result = 31 * result + isDescending.hashCode()
        result = 31 * result + nullsFirst.hashCode()
        return result
    }

    public companion object {
        /**
         * A getter, so each access builds a new instance, though all of them compare equal through
         * equals.
         */
        public val idSortOrder: SortOrder
            get() = SortOrderDTO(
                baseAttribute = EntityObjectField.ID,
                isDescending = false,
                nullsFirst = false
            )

        public val idSortOrderList: List<SortOrder>
            get() = listOf(idSortOrder)
    }
}

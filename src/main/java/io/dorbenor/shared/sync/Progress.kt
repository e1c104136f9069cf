/*
 * Immutable snapshot of sync progress across an ordered list of DTO types, with every derived
 * value computed once in init. The fraction done for the current type is scaled into that type's
 * equal share of the whole.
 */
package io.dorbenor.shared.sync

import io.dorbenor.shared.domain.dtos.BaseDTO
import kotlin.reflect.KClass

public data class Progress(
    val types: List<KClass<out BaseDTO>>,
    /** Type that is currently being processed */
    val currentType: KClass<out BaseDTO>?,
    /** Number DTOs that will be synced for [currentType]. */
    val totalObjects: Int,
    /** Number objects that were already synced for [currentType]. */
    val doneObjects: Int,
) {
    public val typesSize: Int = types.size
    public val currentTypeIndex: Int
    public val currentTypeProgress: Double
    public val totalProgress: Double

    init {
        // A zero or negative total gives 0.0 rather than dividing by zero.
        if (totalObjects <= 0) {
            currentTypeProgress = 0.0
        } else {
            currentTypeProgress = doneObjects.toDouble() / totalObjects
        }
        // With no current type the index is 0. A type missing from types fails the check with
        // IllegalStateException.
        currentTypeIndex = if (currentType != null) {
            types.indexOf(currentType).also {
                check(it >= 0) { "currentType not in types" }
            }
        } else {
            0
        }
        // Example: 4 types, current index 2 and 5 of 10 done gives 2*0.25 + 0.25*0.5 = 0.625. An
        // empty types list gives 0.0.
        val typeDiff = if (typesSize > 0) 1.0 / typesSize else 0.0
        totalProgress = currentTypeIndex * typeDiff + typeDiff * currentTypeProgress
    }

    override fun toString(): String =
        "Progress(types=$types, currentType=$currentType, typesSize=$typesSize, currentTypeIndex=$currentTypeIndex, " +
            "currentTypeProgress=$currentTypeProgress, totalProgress=$totalProgress)"
}

/*
 * Pairs a name with a getter and an optional setter for one value of an entity.
 */
package io.dorbenor.shared.utils

open class AccessibleVariable<T, V>(
    val name: String,
    val getValue: (T) -> V,
    private val setValue: ((T, V) -> Unit)?
) {

    /**
     * Does nothing when no setter was given, so read-only variables ignore writes.
     */
    fun setIfMutable(entity: T, value: V) {
        setValue?.invoke(entity, value)
    }
}

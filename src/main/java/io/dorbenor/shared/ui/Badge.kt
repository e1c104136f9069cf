/*
 * Abstract serializable badge that holds a type tag, a value of type T and a color string.
 */
package io.dorbenor.shared.ui

import kotlinx.serialization.Serializable

@Serializable
abstract class Badge<out T>(val type: Type, val value: T, val color: String) {
    @Serializable
    enum class Type{
        BOOLEAN, NUMBER
    }

    override fun hashCode(): Int {
        return listOf(type, value, color).hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            // Equality does not check the subclass, so two badges of different classes with equal
            // fields are equal.
            other == null || other !is Badge<*> -> false
            type != other.type || value != other.value || color != other.color -> false
            else -> true
        }
    }
}

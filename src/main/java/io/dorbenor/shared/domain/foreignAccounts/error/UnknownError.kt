/*
 * Serializable foreign-account error with no data of its own, so any two instances compare equal,
 * hash alike and print the same text.
 */
package io.dorbenor.shared.domain.foreignAccounts.error

import kotlinx.serialization.Serializable

@Serializable
class UnknownError : ForeignAccountError {
    val className: String = UnknownError::class.simpleName!!

    // All instances are considered equal
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnknownError) return false
        return true
    }

    /**
     * The hash comes from the class name, which is the same for every instance, so it stays
     * consistent with equals.
     */
    override fun hashCode(): Int = className.hashCode()

    override fun toString(): String = "UnknownError()"
}

/*
 * Marks a foreign account error for an unavailable service; serialization carries the class name
 * and a fixed flag suggesting a later retry.
 */
package io.dorbenor.shared.domain.foreignAccounts.error

import kotlinx.serialization.Serializable

@Serializable
class ServiceUnavailable : ForeignAccountError {
    val className: String = ServiceUnavailable::class.simpleName!!
    val suggestRetryLater: Boolean = true

    // Every instance counts as equal; the properties only carry serialized defaults
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServiceUnavailable) return false
        return true
    }

    override fun hashCode(): Int {
        // Both fields are constant, so all instances hash alike, matching equals.
        return className.hashCode() * 31 + suggestRetryLater.hashCode()
    }

    override fun toString(): String {
        return "ServiceUnavailable()"
    }
}

/*
 * Defines account type ids that are compared without regard to case, by lowercasing both sides.
 */
package io.dorbenor.shared.accountType

interface AccountTypeId {
    val id: String

    fun isForAccountType(accountTypeId: String): Boolean = id.lowercase() == accountTypeId.lowercase()
}

/*
 * Compares two AccountStatus values on seven named fields with ==, returning true only when every
 * one of them matches.
 */
package com.dorbenor.shared.clients.extensions

import com.dorbenor.shared.clients.data.model.account.AccountStatus

fun AccountStatus.isEqualTo(other: AccountStatus): Boolean {
    // Evaluation stops at the first field that differs.
    return other.fId == fId &&
            other.accountTypeId == accountTypeId &&
            other.payedUntil == payedUntil &&
            other.nextLicenseRefill == nextLicenseRefill &&
            other.payedBy == payedBy &&
            other.upgradeURL == upgradeURL &&
            other.subscriptionAccountTypeId == subscriptionAccountTypeId
}

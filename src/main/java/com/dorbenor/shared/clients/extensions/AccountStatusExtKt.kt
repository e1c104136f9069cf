/*
 * Resolves an AccountStatus's raw accountTypeId string into a plan from either the 2023 enum or
 * the old enum, matching ids without regard to case. newPlan and oldPlan do the lookup, and the
 * paid variants turn each enum's free entry into null. currentPlan and currentPaidPlan prefer the
 * 2023 result and fall back to the old one, while isHighestPlan and planInfo build on
 * currentPaidPlan.
 */
package com.dorbenor.shared.clients.extensions

import com.dorbenor.shared.clients.data.model.account.AccountStatus
import io.dorbenor.shared.accountType.AccountTypeId
import io.dorbenor.shared.accountType.AccountTypeId2023
import io.dorbenor.shared.accountType.AccountTypeIdOld

fun AccountStatus.hasPaidPlan(): Boolean {
    return accountTypeId !== null && !accountTypeId.equals(AccountTypeId2023.Free.id, true)
}

val AccountStatus.currentPaidPlan: AccountTypeId?
    get() {
        // If an id matches entries in both enums, the 2023 entry wins.
        return newPaidPlan ?: oldPaidPlan
    }

val AccountStatus.currentPlan: AccountTypeId?
    get() {
        return newPlan ?: oldPlan
    }

val AccountStatus.newPaidPlan: AccountTypeId2023?
    get() {
        val plan = newPlan

        if (plan === null || plan === AccountTypeId2023.Free)
            return null
        return plan
    }

val AccountStatus.oldPaidPlan: AccountTypeIdOld?
    get() {
        val plan = oldPlan
        return if (plan === null || plan === AccountTypeIdOld.FREE_ACCOUNT_TYPE) null else plan
    }

val AccountStatus.newPlan: AccountTypeId2023?
    get() {
        // Scans every entry with a case-insensitive comparison; the result is null when
        // accountTypeId is null or matches no entry.
        return AccountTypeId2023.values().find { accountTypes ->
            accountTypes.id.equals(this.accountTypeId, true)
        }
    }

val AccountStatus.oldPlan: AccountTypeIdOld?
    get() {
        return AccountTypeIdOld.values().find { accountTypes ->
            accountTypes.id.equals(this.accountTypeId, true)
        }
    }

/**
 * Free or unknown plans always give false, because currentPaidPlan is then null.
 */
fun AccountStatus.isHighestPlan(isBusinessAccount: Boolean): Boolean {
    val plan = currentPaidPlan
    return if (isBusinessAccount) {
        plan == AccountTypeId2023.Enterprise || plan == AccountTypeIdOld.BUSINESS_ENTERPRISE_ACCOUNT_TYPE
    } else {
        plan == AccountTypeId2023.Smart || plan == AccountTypeIdOld.PROFESSIONAL_ACCOUNT_TYPE
    }
}

val AccountStatus.planInfo: Pair<String, String>?
    get() {
        val plan = currentPaidPlan
        if (plan == null) return null
        return plan.planName to plan.planColor
    }

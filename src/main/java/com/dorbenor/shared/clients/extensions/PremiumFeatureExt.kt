/*
 * Works out which account plan a premium feature or upload need calls for, and gives the plan name
 * and colour for display. planInfo calls getBasePlan, which for the monthly-quota feature calls
 * getUpgradePlanForUploadLimit with the current plan. Business accounts are steered to Premium,
 * Professional or Enterprise, and private accounts to Basic or Smart. getFeature separately maps a
 * dynamic action's static logo id to a feature.
 */
package com.dorbenor.shared.clients.extensions

import com.dorbenor.shared.clients.constants.Constants
import com.dorbenor.shared.clients.data.model.account.AccountStatus
import com.dorbenor.shared.clients.data.model.enums.PremiumFeature

import io.dorbenor.shared.accountType.AccountTypeId2023
import io.dorbenor.shared.domain.dtos.document.DynamicActionBase
import io.dorbenor.shared.ui.StaticLogo

fun PremiumFeature.getBasePlan(isBusinessAcc : Boolean, accStatus : AccountStatus?): AccountTypeId2023 {

    // Any account with an oldPaidPlan gets Premium, whatever the feature or the business flag.
    if(accStatus?.oldPaidPlan != null)
        return AccountTypeId2023.Premium

    // The when has no else, so it must cover every PremiumFeature, and a new constant fails to
    // compile until it gets a branch here.
    return when(this) {
        PremiumFeature.DORBENOR_PAY,
        PremiumFeature.DOC_EXPIRY,
        PremiumFeature.EXTENDED_UPLOAD_SIZE ->  if (isBusinessAcc) AccountTypeId2023.Premium else AccountTypeId2023.Basic
        PremiumFeature.DOC_HISTORY,
        PremiumFeature.MULTI_EDIT,
        PremiumFeature.EXPORT_METADATA,
        PremiumFeature.ICAL -> if (isBusinessAcc) AccountTypeId2023.Premium else AccountTypeId2023.Smart
        PremiumFeature.TAXES_EXPORT, PremiumFeature.REVISION_LOCK -> AccountTypeId2023.Premium
        // Only this feature depends on the current plan's quota rather than a fixed tier.
        PremiumFeature.EXTENDED_MONTHLY_QUOTA -> getUpgradePlanForUploadLimit(accStatus,isBusinessAcc)
    }
}

fun StaticLogo.isPremiumLogo(): Boolean {
    return this.id in Constants.PREMIUM_ACTION_IDS
}

fun DynamicActionBase.getFeature(): PremiumFeature? {
    return when (this.logo) {
        is StaticLogo -> {
            // Several tax-export logo ids collapse into TAXES_EXPORT; unknown ids and non-static
            // logos yield null.
            when ((logo as StaticLogo).id) {
                "logo.expiryDate"-> PremiumFeature.DOC_EXPIRY
                "logo.dorbenorPay"-> PremiumFeature.DORBENOR_PAY
                "logo.revisionLock"-> PremiumFeature.REVISION_LOCK
                "logo.agendaTaxes",
                "logo.sevdeskTaxes",
                "logo.lexofficeTaxes",
                "logo.datevTaxes" -> PremiumFeature.TAXES_EXPORT
                else -> null
            }
        }
        else -> null
    }
}

/*
Picks the plan to upgrade to so that a file of currentSize fits the plan's upload size.
 */
fun getUpgradePlanForUploadSize(currentSize: Long, isBusinessAccount: Boolean): AccountTypeId2023 {
    return when {
        // Sizes above Professional's uploadSize end in Enterprise; for private accounts, anything
        // above Basic's uploadSize ends in Smart.
        isBusinessAccount -> when {
            currentSize > AccountTypeId2023.Free.uploadSize && currentSize <= AccountTypeId2023.Premium.uploadSize -> AccountTypeId2023.Premium
            currentSize > AccountTypeId2023.Premium.uploadSize && currentSize <= AccountTypeId2023.Professional.uploadSize -> AccountTypeId2023.Professional
            else -> AccountTypeId2023.Enterprise
        }
        else -> when {
            currentSize > AccountTypeId2023.Free.uploadSize && currentSize <= AccountTypeId2023.Basic.uploadSize -> AccountTypeId2023.Basic
            else -> AccountTypeId2023.Smart
        }
    }
}

fun getUpgradePlanForUploadLimit(accountStatus: AccountStatus?,isBusinessAccount: Boolean): AccountTypeId2023 {
    // A null status, or one without a current plan, is treated as Free.
    val currentAccType =  accountStatus?.currentPlan ?: AccountTypeId2023.Free
    val currentQuota = currentAccType.uploadLimit
    return when {
        isBusinessAccount -> when {
            currentQuota < AccountTypeId2023.Premium.uploadLimit -> AccountTypeId2023.Premium
            // The range is half-open, so a quota equal to Premium's limit gives Professional,
            // while one equal to Professional's limit gives Enterprise.
            currentQuota in AccountTypeId2023.Premium.uploadLimit..<AccountTypeId2023.Professional.uploadLimit -> AccountTypeId2023.Professional
            else -> AccountTypeId2023.Enterprise
        }
        else -> when {
            currentQuota < AccountTypeId2023.Basic.uploadLimit -> AccountTypeId2023.Basic
            else -> AccountTypeId2023.Smart
        }
    }
}

fun PremiumFeature.planInfo(isBusinessAcc : Boolean, accStatus : AccountStatus?) : Pair<String,String> {
    // Returns the plan's enum name with its planColor, e.g. ("Premium", Premium.planColor).
    val allowedPlans = this.getBasePlan(isBusinessAcc,accStatus)
    return allowedPlans.name to allowedPlans.planColor
}

/*
 * Decides whether each app feature is enabled. isEnabled maps every Feature to its own check: the
 * license-based ones ask licenseVerifyService, purchases read a boolean resource, tax export
 * depends on stored tax accounts, and shared spaces always return true.
 */
package com.dorbenor.android.views

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.shared.clients.core.RealmHelper
import com.dorbenor.shared.clients.data.repository.account.ForeignAccountRepository
import io.dorbenor.shared.domain.limit.licences.FeatureLicenses

object FeatureManager {
    fun isEnabled(feature: Feature): Boolean {
        // The when covers every enum constant with no else, so adding a Feature needs a new branch
        // here.
        return when (feature) {
            Feature.SHARED_SPACES -> isSharedSpaceAvailable()
            Feature.EXPIRATION_DATE -> isExpirationDateAvailable()
            Feature.REMINDER_ICAL -> isICalAvailable()
            Feature.IAP -> isPurchaseAvailable()
            Feature.TAX_EXPORT -> isExportAvailable()
            Feature.REVISION_PROOF -> isRevisionProofAvailable()
            Feature.DOC_HISTORY -> isDocHistoryAvailable()
        }
    }

    fun isSharedSpaceAvailable(): Boolean {
        return true
    }

    fun isExpirationDateAvailable(): Boolean {
        return AndroidInstanceProvider.instanceMaker.licenseVerifyService.isAllowed(FeatureLicenses.DOCUMENT_EXPIRATION)
    }

    fun isICalAvailable(): Boolean {
        return AndroidInstanceProvider.instanceMaker.licenseVerifyService.isAllowed(FeatureLicenses.REMINDERS_AS_ICAL_FEED)
    }

    fun isExportAvailable(): Boolean {
        val realm = RealmHelper.realm
        // A closed realm reports the feature as unavailable instead of querying it.
        if (realm.isClosed()) {
            return false
        }
        // True when at least one tax account is stored.
        return !ForeignAccountRepository(realm).fetchAllTaxAccounts().isEmpty()
    }

    fun isRevisionProofAvailable(): Boolean {
        return AndroidInstanceProvider.instanceMaker.licenseVerifyService.isAllowed(FeatureLicenses.REVISION_PROOF)
    }

    fun isDocHistoryAvailable(): Boolean {
        return AndroidInstanceProvider.instanceMaker.licenseVerifyService.isAllowed(FeatureLicenses.DOCUMENT_HISTORY)
    }

    fun isPurchaseAvailable(): Boolean {
        return ResourceHelper.getBoolean(R.bool.allow_iap)
    }

    enum class Feature {
        SHARED_SPACES, EXPIRATION_DATE, REMINDER_ICAL, IAP, TAX_EXPORT, REVISION_PROOF, DOC_HISTORY
    }
}

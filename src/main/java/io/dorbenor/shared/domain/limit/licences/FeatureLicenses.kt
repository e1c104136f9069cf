package io.dorbenor.shared.domain.limit.licences

import io.dorbenor.shared.domain.limit.BooleanLicense
import io.dorbenor.shared.domain.limit.FeatureKey

/**
 * This object represents licenses that simply allow or disallow the usage of specific features.
 */
object FeatureLicenses {

    /**
     * with this license, the user gets the ability to set expiration dates for all documents
     */
    val DOCUMENT_EXPIRATION = FeatureKey.create<BooleanLicense>("DOCUMENT_EXPIRATION")

    /**
     * with this license, the user can add his reminders to e.g. google calendar. 'document expiration' does not imply this permission
     */
    val REMINDERS_AS_ICAL_FEED = FeatureKey.create<BooleanLicense>("REMINDERS_AS_ICAL_FEED")

    /**
     * with this license, the app enables the scanning of bezahlcodes in exports
     */
    val PAY_WITH_BEZAHL_CODE = FeatureKey.create<BooleanLicense>("PAY_WITH_BEZAHL_CODE")

    /**
     * with this license, the app enables the scanning of the placons codes in exports
     */
    val PAY_WITH_PLACONS = FeatureKey.create<BooleanLicense>("PAY_WITH_PLACONS")

    /**
     * with this license, the app enables the document list to be exported as a spreadsheet
     */
    val EXPORT_TO_SPREADSHEET = FeatureKey.create<BooleanLicense>("EXPORT_TO_SPREADSHEET")

    /**
     * with this license, the app enables the payment feature
     */
    val DORBENOR_PAY = FeatureKey.create<BooleanLicense>("DORBENOR_PAY")

    /**
     * with this license, the teams feature is enabled
     */
    val TEAMS = FeatureKey.create<BooleanLicense>("TEAMS")

    /**
     * with this license, the user can see the history of the document
     */
    val DOCUMENT_HISTORY = FeatureKey.create<BooleanLicense>("DOCUMENT_HISTORY")

    /**
     * with this license the user can see the revision proofs
     */
    val REVISION_PROOF = FeatureKey.create<BooleanLicense>("REVISION_PROOF")

    /**
     * with this license, the user can use Automations
     */
    val AUTOMATIONS = FeatureKey.create<BooleanLicense>("AUTOMATIONS")

    /**
     * with this license, the user can use multi document edit
     */
    val MULTI_DOCUMENT_EDIT = FeatureKey.create<BooleanLicense>("MULTI_DOCUMENT_EDIT")

    /**
     * with this license, the user can use compare selection in the document preview
     */
    val COMPARE_SELECTION = FeatureKey.create<BooleanLicense>("COMPARE_SELECTION")
}

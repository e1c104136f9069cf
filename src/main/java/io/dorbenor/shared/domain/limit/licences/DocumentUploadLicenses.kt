/*
 * Declares the typed feature keys for document uploads. The type argument given to
 * FeatureKey.create decides each key's kind: ConsumableLicense, FixedLimitLicense or
 * BooleanLicense. Each key is built from its identifier string when the object is first used. The
 * consumable keys are then placed, in a set order and with a mainIndex, into two LicenseChain
 * values. The two chains differ only in whether DORBENOR_BOX_UPLOADS comes first.
 */
package io.dorbenor.shared.domain.limit.licences

import io.dorbenor.shared.domain.limit.BooleanLicense
import io.dorbenor.shared.domain.limit.ConsumableLicense
import io.dorbenor.shared.domain.limit.FeatureKey
import io.dorbenor.shared.domain.limit.FixedLimitLicense
import io.dorbenor.shared.domain.limit.LicenseChain

object DocumentUploadLicenses {

    /**
     * Keep these keys declared above the two chains. Object properties initialize top to bottom,
     * so a chain built earlier would receive null keys.
     */
    val MONTHLY_DOCUMENTS = FeatureKey.create<ConsumableLicense>("MONTHLY_DOCUMENTS")
    val START_DOCUMENTS = FeatureKey.create<ConsumableLicense>("START_DOCUMENTS")
    val BONUS_DOCUMENTS = FeatureKey.create<ConsumableLicense>("BONUS_DOCUMENTS")
    val PURCHASED_DOCUMENTS = FeatureKey.create<ConsumableLicense>("PURCHASED_DOCUMENTS")
    val YEARLY_BONUS_DOCUMENTS = FeatureKey.create<ConsumableLicense>("YEARLY_BONUS_DOCUMENTS")
    /**
     * Used only in DOCUMENTS_UPLOAD_WITH_BOX, where it heads the chain.
     */
    val DORBENOR_BOX_UPLOADS = FeatureKey.create<ConsumableLicense>("DORBENOR_BOX_UPLOADS")

    val MAXIMUM_FILE_SIZE = FeatureKey.create<FixedLimitLicense>("MAXIMUM_FILE_SIZE")
    val UPLOAD_PRIORITY = FeatureKey.create<FixedLimitLicense>("UPLOAD_PRIORITY")

    val PREMIUM_OCR = FeatureKey.create<BooleanLicense>("PREMIUM_OCR")
    val DORBENOR_OCR = FeatureKey.create<BooleanLicense>("DORBENOR_OCR")

    // to limit what a licence holder can do within a document
    val OCR_PAGES_PER_DOCUMENT = FeatureKey.create<FixedLimitLicense>("OCR_PAGES_PER_DOCUMENT")
    val PAGES_ANALYZED = FeatureKey.create<FixedLimitLicense>("PAGES_ANALYZED")

    // to limit what a licence holder can do with documents
    val MAXIMUM_PAGES_WORKED_ON = FeatureKey.create<FixedLimitLicense>("MAXIMUM_PAGES_WORKED_ON")
    val ADD_OCR_TO_DOWNLOAD = FeatureKey.create<BooleanLicense>("ADD_OCR_TO_DOWNLOAD")

    // composite/collection licenses
    val DOCUMENTS_UPLOAD = LicenseChain.of(
        mainIndex = 1,
        START_DOCUMENTS,
        MONTHLY_DOCUMENTS,
        BONUS_DOCUMENTS,
        PURCHASED_DOCUMENTS,
    )

    /**
     * Holds the same keys as DOCUMENTS_UPLOAD, with DORBENOR_BOX_UPLOADS placed ahead of them. Both
     * chains pass mainIndex = 1.
     */
    val DOCUMENTS_UPLOAD_WITH_BOX = LicenseChain.of(
        mainIndex = 1,
        DORBENOR_BOX_UPLOADS,
        START_DOCUMENTS,
        MONTHLY_DOCUMENTS,
        BONUS_DOCUMENTS,
        PURCHASED_DOCUMENTS,
    )

}

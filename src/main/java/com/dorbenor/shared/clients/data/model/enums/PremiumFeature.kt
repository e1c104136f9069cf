/*
 * Names ten premium features as plain constants without attached data or behavior.
 */
package com.dorbenor.shared.clients.data.model.enums

enum class PremiumFeature {
    DOC_EXPIRY,
    EXPORT_METADATA,
    ICAL,
    DORBENOR_PAY,
    MULTI_EDIT, //edit multiple documents
    REVISION_LOCK,
    DOC_HISTORY,
    TAXES_EXPORT,
    EXTENDED_MONTHLY_QUOTA,
    EXTENDED_UPLOAD_SIZE
}

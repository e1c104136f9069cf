/*
 * Reads one of three lock properties from a document's RevisionInformation and wraps it with
 * Operation.just: lock duration in years, locked-until and locked-since.
 * DocumentFieldValueExtractor reaches it only for composed fields starting with
 * REVISION_INFORMATION whose value is non-null. Any other field throws IllegalArgumentException.
 */
package io.dorbenor.shared.domain.rules

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.core.enums.attributeTypes.RevisionInformationField
import io.dorbenor.shared.domain.dtos.document.RevisionInformation
import io.dorbenor.shared.storage.query.EntityField

class RevisionInformationFieldValueExtractor : FieldValueExtractor<RevisionInformation> {
    override fun getValue(entity: RevisionInformation, field: EntityField): Operation<Any?> {
        return Operation.just(
            when (field) {
                RevisionInformationField.LOCK_DURATION_IN_YEARS -> entity.lockDurationInYears
                RevisionInformationField.LOCKED_UNTIL -> entity.lockedUntil
                RevisionInformationField.LOCKED_SINCE -> entity.lockedSince
                else -> {
                    throw IllegalArgumentException("RevisionInformationFieldValueExtractor does not support field $field")
                }
            }
        )
    }
}

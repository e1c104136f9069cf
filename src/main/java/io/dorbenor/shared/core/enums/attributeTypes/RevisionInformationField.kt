/*
 * Maps revision lock fields, duration in years and the locked since and until bounds, to server
 * query paths.
 */
package io.dorbenor.shared.core.enums.attributeTypes

import io.dorbenor.shared.storage.query.EntityField
import kotlinx.serialization.Serializable

@Serializable
enum class RevisionInformationField(override val serverPath: String) : EntityField {
    LOCK_DURATION_IN_YEARS("lockDurationInYears"),
    LOCKED_UNTIL("lockedUntil"),
    LOCKED_SINCE("lockedSince")
}

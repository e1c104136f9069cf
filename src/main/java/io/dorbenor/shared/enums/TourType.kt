/*
 * Two serializable tour kinds; declaration order fixes each constant's ordinal.
 */
package io.dorbenor.shared.enums

import kotlinx.serialization.Serializable

@Serializable
enum class TourType {
    INLINE, DASHBOARD
}

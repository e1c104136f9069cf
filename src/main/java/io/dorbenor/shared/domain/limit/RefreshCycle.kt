package io.dorbenor.shared.domain.limit

import kotlinx.serialization.Serializable

/**
 * Defines in what cycle a Limit can be used again.
 */
@Serializable
enum class RefreshCycle {
    /**
     * Never refreshes the license.
     */
    NEVER,
    /**
     * Refreshes monthly.
     */
    MONTHLY,
}

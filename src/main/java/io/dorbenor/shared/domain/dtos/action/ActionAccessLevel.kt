/*
 * Serializable enum listing the three access levels an action can carry.
 */
package io.dorbenor.shared.domain.dtos.action

import kotlinx.serialization.Serializable

@Serializable
enum class ActionAccessLevel {
    UNREGISTERED,
    REGISTERED,
    CONNECTED
}

/*
 * Declares three kotlinx-serializable publish states: PUBLIC, TESTER and PRIVATE.
 */
package io.dorbenor.shared.domain.dtos.action

import kotlinx.serialization.Serializable

@Serializable
enum class PublishState {
    PUBLIC, TESTER, PRIVATE
}

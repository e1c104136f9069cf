/*
 * Serializable enum naming the two directions a message travels relative to the user.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

import kotlinx.serialization.Serializable

@Serializable
enum class Direction {
  TO_USER,
  FROM_USER;
}

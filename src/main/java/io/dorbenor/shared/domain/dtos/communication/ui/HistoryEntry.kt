/*
 * One history item that can bundle several message ids. The secondary constructor wraps a single
 * nullable id into that list. Derived properties expose the last id and whether more than one id
 * is held.
 */
package io.dorbenor.shared.domain.dtos.communication.ui

import com.soywiz.klock.DateTime
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.utils.ObjectStringBuilder

class HistoryEntry(
  val senderId: String?,
  val timestamp: DateTime,
  val type: MessageType?,
  val text: String,
  val messageIds: List<String>
) {
  /**
   * A null messageId yields an empty list, so the messageId property then reads null and
   * hasMultipleMessages reads false.
   */
  constructor(
    senderId: String?,
    timestamp: DateTime,
    type: MessageType?,
    text: String,
    messageId: String?
  ) : this(
    senderId = senderId,
    timestamp = timestamp,
    type = type,
    text = text,
    messageIds = listOfNotNull(messageId)
  )

  /**
   * Returns the newest id by position, e.g. ids [a, b] give b; an empty list gives null.
   */
  val messageId: String?
    get() = if (messageIds.isEmpty()) {
      null
    } else {
      messageIds[messageIds.size - 1]
    }

  val hasMultipleMessages: Boolean
    get() = messageIds.size > 1

  override fun toString(): String = ObjectStringBuilder(HistoryEntry::class.simpleName!!)
    .add(::timestamp)
    .add(::type)
    .add(::text)
    .add(::senderId)
    .add(::messageIds)
    .toString()
}

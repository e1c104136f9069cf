/*
 * Declares a shared-sync configuration option holding a set of message types; SyncMessageHelper
 * reads it to skip notifications.
 */
package io.dorbenor.shared.sync.util

import io.dorbenor.shared.configuration.ConfigOption
import io.dorbenor.shared.configuration.configDeclarator
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType

object SharedSyncOptions {
  /**
   * Four types by default; the name string identifies the option to the config declarator.
   */
  val IGNORED_MESSAGE_TYPES_WHEN_PUSH_OR_EMAIL: ConfigOption<Set<MessageType>> by configDeclarator(
      setOf(
          MessageType.META_INFORMATION,
          MessageType.CONTACT_INFORMATION,
          MessageType.INFO,
          MessageType.PARTICIPANT_STATE
      ),
      name = "shared-sync:ignored-message-types-when-push-or-email"
  )
}

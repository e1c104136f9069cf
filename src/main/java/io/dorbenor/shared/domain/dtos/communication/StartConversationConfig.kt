/*
 * Options for starting a conversation, optionally naming a Task to open.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.domain.dtos.communication.tasks.Task

data class StartConversationConfig(val taskToOpen: Task? = null)

/*
 * Callback that MessageBuilder.build runs, if one is set, on each message after justCreate has
 * filled it.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

interface MessageBuildHook {

    /**
     * Called after text, sender and visibility are copied onto the message; justCreate alone never
     * calls it.
     */
    fun afterMessageCreation(message: MessageDTO);
}

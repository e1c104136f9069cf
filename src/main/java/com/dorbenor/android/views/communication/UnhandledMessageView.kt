/*
 * Fallback message view that binds through the plain base MessageViewHolder with the CHAT type, so
 * only the base binding applies.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType

class UnhandledMessageView(context: Context) : BaseMessageView(context) {
    override fun getViewHolder(): MessageViewHolder {
        return MessageViewHolder(this, MessageType.CHAT)
    }
}

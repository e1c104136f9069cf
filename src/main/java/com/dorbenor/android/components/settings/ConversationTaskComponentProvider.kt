/*
 * Gives callers access to a ConversationTaskComponent held by the implementing object.
 */
package com.dorbenor.android.components.settings

import com.dorbenor.android.components.ConversationTaskComponent

interface ConversationTaskComponentProvider {
    fun provideConversationTaskComponent(): ConversationTaskComponent
}

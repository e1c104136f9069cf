/*
 * Lets code that knows only this interface obtain the ConversationComponent and inject itself.
 */
package com.dorbenor.android.components

interface ConversationComponentProvider {
    fun provideConversationComponent(): ConversationComponent
}

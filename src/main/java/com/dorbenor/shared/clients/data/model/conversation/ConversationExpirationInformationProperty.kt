/*
 * Gives reflective read and write access to Conversation.expirationInformation, typed in the
 * descriptor as an ExpirationInformation object from this package.
 */
package com.dorbenor.shared.clients.data.model.conversation

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object ConversationExpirationInformationProperty : MutablePropertyReference1Impl(
    Conversation::class.java,
    "expirationInformation",
    "getExpirationInformation()Lcom/dorbenor/shared/clients/data/model/conversation/ExpirationInformation;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Conversation).expirationInformation
    }

    /**
     * The cast targets non-null ExpirationInformation, so passing null throws before the field is
     * touched.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Conversation).expirationInformation = value as ExpirationInformation
    }

}

/*
 * Accessor for isEditableResult of RequestActionMessage, whose signature is "isEditableResult()Z"
 * because Kotlin keeps an is-prefixed property name as its getter name.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object RequestActionMessageFieldIsEditableResult : MutablePropertyReference1Impl(
    RequestActionMessage::class.java,
    "isEditableResult",
    "isEditableResult()Z",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RequestActionMessage).isEditableResult
    /**
     * Only a non-null Boolean passes the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RequestActionMessage).isEditableResult = value as Boolean
    }
}

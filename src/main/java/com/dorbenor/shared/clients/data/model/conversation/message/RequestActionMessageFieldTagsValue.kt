/*
 * Accessor object for the nullable tagsValue String of RequestActionMessage, working on receivers
 * and values typed as Any.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object RequestActionMessageFieldTagsValue : MutablePropertyReference1Impl(
    RequestActionMessage::class.java,
    "tagsValue",
    "getTagsValue()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RequestActionMessage).tagsValue
    /**
     * Any value that is neither null nor a String fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RequestActionMessage).tagsValue = value as String?
    }
}

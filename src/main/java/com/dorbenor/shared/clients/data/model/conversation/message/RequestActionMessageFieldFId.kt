/*
 * Lets callers read and write fId on a RequestActionMessage passed as Any, with the property name
 * and getter signature identifying it.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Mutable property reference to [RequestActionMessage.fId].
 */
@Suppress("ClassName")
internal object RequestActionMessageFieldFId : MutablePropertyReference1Impl(
    RequestActionMessage::class.java,
    "fId",
    "getFId()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RequestActionMessage).fId
    /**
     * The cast is to a non-null String, so setting null throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RequestActionMessage).fId = value as String
    }
}

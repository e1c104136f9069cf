/*
 * Wraps the fId String property of RequestedActionMessageType in a mutable property reference that
 * reads and writes it on a passed instance.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal val RequestedActionMessageTypePrimaryKey = object : MutablePropertyReference1Impl(RequestedActionMessageType::class.java, "fId", "getFId()Ljava/lang/String;", 0) {
    override operator fun get(receiver: Any?): Any? = (receiver as RequestedActionMessageType).fId
    override operator fun set(receiver: Any?, value: Any?) { (receiver as RequestedActionMessageType).fId = value as String }
}

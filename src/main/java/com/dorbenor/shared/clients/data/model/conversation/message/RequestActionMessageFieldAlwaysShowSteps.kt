/*
 * Exposes alwaysShowSteps of RequestActionMessage through the KMutableProperty1 get and set calls,
 * and both calls cast the Any receiver first.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object RequestActionMessageFieldAlwaysShowSteps : MutablePropertyReference1Impl(
    RequestActionMessage::class.java,
    "alwaysShowSteps",
    "getAlwaysShowSteps()Z",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RequestActionMessage).alwaysShowSteps
    /**
     * The Boolean cast rejects null because the property is non-nullable.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RequestActionMessage).alwaysShowSteps = value as Boolean
    }
}

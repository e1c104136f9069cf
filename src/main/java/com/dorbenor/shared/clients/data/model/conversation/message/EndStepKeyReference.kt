/*
 * Singleton mutable property reference for ActionResultMessage.endStepKey, described to reflection
 * by its name and JVM getter descriptor.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object EndStepKeyReference : MutablePropertyReference1Impl(
    ActionResultMessage::class.java,
    "endStepKey",
    "getEndStepKey()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as ActionResultMessage).endStepKey

    /**
     * The cast is to non-null String, so passing null throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ActionResultMessage).endStepKey = value as String
    }
}

/*
 * Property reference to ruleContainerValue of RequestActionMessage, where get and set each cast
 * the receiver first, so a null receiver or one of another type throws.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object RequestActionMessageFieldRuleContainerValue : MutablePropertyReference1Impl(
    RequestActionMessage::class.java,
    "ruleContainerValue",
    "getRuleContainerValue()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RequestActionMessage).ruleContainerValue
    /**
     * The String? cast lets null through.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RequestActionMessage).ruleContainerValue = value as String?
    }
}

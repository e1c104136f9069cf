/*
 * Bound mutable reference to thinkOwlSettings of one CreateConversationDTO; get returns the
 * ThinkOwlSettings object currently held and set replaces it, both after casting the stored
 * receiver.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTOThinkOwlSettingsProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "thinkOwlSettings", "getThinkOwlSettings()Lio/dorbenor/shared/domain/dtos/communication/ThinkOwlSettings;", 0
) {
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).thinkOwlSettings
    }

    /**
     * The non-null cast means null cannot be assigned through this reference; a value of another
     * class throws ClassCastException.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).thinkOwlSettings =
            value as io.dorbenor.shared.domain.dtos.communication.ThinkOwlSettings
    }
}

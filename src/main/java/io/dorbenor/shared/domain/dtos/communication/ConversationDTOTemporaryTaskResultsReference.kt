/*
 * Binds temporaryTaskResults of one ConversationDTO receiver as a mutable property reference; the
 * value type, BaseComposedAttribute, comes from the dynamicAttributes package.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTOTemporaryTaskResultsReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "temporaryTaskResults",
    "getTemporaryTaskResults()Lio/dorbenor/dynamicAttributes/shared/instanceTypes/BaseComposedAttribute;",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).temporaryTaskResults

    /**
     * Any subtype of BaseComposedAttribute passes the cast, but null does not.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).temporaryTaskResults = value as BaseComposedAttribute
    }
}

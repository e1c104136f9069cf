/*
 * Callbacks for a request action: one when it is fulfilled in a conversation, and others when the
 * signature or summary step is dismissed with its composed result.
 */
package com.dorbenor.android.views.communication

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO

interface RequestActionEventListener {
    fun onRequestActionFulfilled(conversationId: String, requestActionMsg : RequestActionMessageDTO)

    fun onSignatureDismissed(result: BaseComposedAttribute, requestActionMsg : RequestActionMessageDTO)

    fun onSummaryDismissed(result: BaseComposedAttribute, requestActionMsg : RequestActionMessageDTO)

}

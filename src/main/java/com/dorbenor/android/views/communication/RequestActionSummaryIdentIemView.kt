package com.dorbenor.android.views.communication

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction

/**
 * Every base argument is null and the constructor is protected. Rendering always ends in the empty
 * step.
 */
class RequestActionSummaryIdentIemView protected constructor() : BaseRequestActionSummaryView(null, null, null, null, null, false) {
    override fun renderSummary(requestedAction: RequestedAction, dynamicType: DynamicType<*>, result: Any?) {
        super.renderSummary(requestedAction, dynamicType, result)
        renderEmptyStep(binding.attributeContainer)
    }
}

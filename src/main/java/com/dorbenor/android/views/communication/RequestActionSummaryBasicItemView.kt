/*
 * Renders the summary row for a requested action with a simple answer. A null result or a hidden
 * type yields an empty step. Otherwise the field description is rendered, and the result is
 * formatted with getFormattedAttributeValue, scaled first when it is a percentage. The value is
 * then shown under the type's own label.
 */
package com.dorbenor.android.views.communication

import android.content.Context

import com.dorbenor.android.core.extension.getFormattedAttributeValue
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.getFieldDescWithIndicator

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

class RequestActionSummaryBasicItemView(
    context: Context,
    company: Company?,
    requestedAction: RequestedAction,
    actionTaskHelper: ExtendedActionTaskHelper,
    i18NHelper: I18NHelper,
    isEditAllowed: Boolean
) : BaseRequestActionSummaryView(
    context,
    company,
    requestedAction,
    actionTaskHelper,
    i18NHelper,
    isEditAllowed
) {

    override fun renderSummary(
        requestedAction: RequestedAction,
        dynamicType: DynamicType<*>,
        result: Any?
    ) {
        super.renderSummary(requestedAction, dynamicType, result)

        if (result == null || dynamicType.hidden) {
            renderEmptyStep(binding.attributeContainer)
        } else {
            renderFieldDescription(binding.attributeContainer, dynamicType)

            // Percentages are stored as fractions. A DOUBLE value type with the PERCENTAGE display
            // hint has its result cast to Double and multiplied by 100, so 0.25 is formatted as
            // 25.0. All other results are formatted unchanged.
            val value = if (dynamicType is DynamicValueType<*> &&
                dynamicType.valueType == AttributeValueType.DOUBLE &&
                dynamicType.displayHints.contains("PERCENTAGE")
            ) {
                getFormattedAttributeValue((result as Double).times(100))
            } else {
                getFormattedAttributeValue(result)
            }
            // The label here comes only from the type, not from the action task helper as in the
            // amount view.
            renderPrimitiveValue(
                binding.attributeContainer,
                dynamicType.getFieldDescWithIndicator(),
                value
            )
        }
    }

}

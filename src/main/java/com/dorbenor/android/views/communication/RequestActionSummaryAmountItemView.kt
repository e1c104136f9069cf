/*
 * Renders the summary row for a requested action whose answer is an amount. After the base class
 * renders its part, a ComposedAttribute result with a non-null value is turned into text from its
 * value and currency, then shown as a labelled primitive value. Any other result, including null
 * or an amount without a value, is rendered as an empty step.
 */
package com.dorbenor.android.views.communication

import android.content.Context

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.getFieldDescWithIndicator

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.AmountSchema
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

class RequestActionSummaryAmountItemView(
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

        if (result != null && result is ComposedAttribute) {
            if (result[AmountSchema.VALUE] != null) {
                renderFieldDescription(binding.attributeContainer, dynamicType)
                // Formats the value to two decimals in the default locale, then appends a space
                // and the currency code. For value 12.5 and code "USD" this gives "12.50 USD";
                // without a currency the text keeps a trailing space, as "12.50 ".
                var resultAnyStr = String.format("%.2f", result[AmountSchema.VALUE]) + " "
                resultAnyStr += result[AmountSchema.CURRENCY]?.currencyCode ?: ""

                // value
                renderPrimitiveValue(
                    binding.attributeContainer,
                    actionTaskHelper.getFieldDescription(requestedAction.key)
                        ?: dynamicType.getFieldDescWithIndicator(),
                    resultAnyStr
                )
            } else {
                renderEmptyStep(binding.attributeContainer)
            }
        } else {
            renderEmptyStep(binding.attributeContainer)
        }
    }

}

/*
 * Turns a translation map into an operation that already holds the prefilled version of the
 * response type. A PreFillNodeAction, which uses the translations for hints, adjusts each node of
 * that type.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.utils.DynamicTypeHelper

class PreFilledTypeMapper(
    private val responseType: DynamicType<*>,
    private val helper: ExtendedActionTaskHelper,
    private val currentAttributes: Map<String, String>,
    private val action: RequestedAction
) : (Map<String, String>) -> Operation<DynamicType<*>> {
    override fun invoke(translations: Map<String, String>): Operation<DynamicType<*>> {
        // getPreFilledType must return a type, or this throws before the operation is created.
        return Operation.just(
            DynamicTypeHelper.getPreFilledType(
                responseType,
                PreFillNodeAction(
                    helper,
                    currentAttributes,
                    action,
                    translations
                )
            )!!
        )
    }
}

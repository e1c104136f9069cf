package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.utils.ResultService

class RowFillUpMapper(
    private val attribute: ComposedAttribute,
    private val innerType: DynamicType<*>
) : (List<ResultService.PrefillResult>) -> ExtendedActionTaskHelper.RowFillUp {
    override fun invoke(result: List<ResultService.PrefillResult>): ExtendedActionTaskHelper.RowFillUp {
        // Rename the keys of the prefillResults for the row as they don't need the full schema prefix
        return ExtendedActionTaskHelper.RowFillUp(attribute, result.map {
                // Strips every occurrence of the inner type key plus a dot. For example, with key
                // "row", "row.amount" becomes "amount".
                it.copy(key = it.key.replace("${innerType.key}.", ""))
            })
    }
}

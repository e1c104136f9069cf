/*
 * Lists the seven attributes that describe a foreign account, drawn from ForeignAccountAttributes
 * rather than the document property constants.
 */
package io.dorbenor.dynamicAttributes.shared.schemaTypes.staticTypes

import io.dorbenor.dynamicAttributes.shared.ForeignAccountAttributes
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType

/**
 * Schema of static foreign account type.
 */
object ForeignAccountSchema {

    /**
     * The order of entries is kept as listed, since listOf preserves insertion order.
     */
    val composingTypes: List<DynamicType<*>> = listOf(
        ForeignAccountAttributes.URL,
        ForeignAccountAttributes.ALLOW_INSECURE_SSL,
        ForeignAccountAttributes.SYNC_FOLDER,
        ForeignAccountAttributes.EMAIL_PROVIDER,
        ForeignAccountAttributes.EMAIL,
        ForeignAccountAttributes.SYNC_FROM,
        ForeignAccountAttributes.COMPANY_ID
    )
}

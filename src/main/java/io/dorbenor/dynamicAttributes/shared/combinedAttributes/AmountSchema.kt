/*
 * Defines the amount schema: a double value validated as not null and a currency enumeration with
 * the CURRENCY display hint. getCustomizedType turns a key and a template option map into a
 * composition type wrapped as Amount. The options are used in two ways: only MAX and MIN reach the
 * value field, while the whole map is applied to the composition.
 */
package io.dorbenor.dynamicAttributes.shared.combinedAttributes

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType.Companion.create
import io.dorbenor.dynamicAttributes.shared.schemaTypes.WrappedDynamicType
import io.dorbenor.dynamicAttributes.shared.templateOptions.TemplateOption
import io.dorbenor.dynamicAttributes.shared.utils.TemplateOptions
import io.dorbenor.dynamicAttributes.shared.utils.TypeTemplateHelper
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrNotNull
import io.dorbenor.shared.domain.common.AttributeValueType.DOUBLE
import io.dorbenor.shared.domain.common.AttributeValueType.ENUMERATION
import io.dorbenor.shared.enums.Currency

object AmountSchema {
    val concreteType: String = "amount"

    val VALUE: DynamicValueType<Double> = create("value")
        .ofValueType(DOUBLE)
        .setFieldDescription("{{com.dorbenor.i18n.dynattr.schemas.amount.value}}")
        .validateWith(DynAttrNotNull())
        .build()

    val CURRENCY: DynamicValueType<Currency> = create("currency")
        .ofValueType(ENUMERATION)
        .setFieldDescription("{{com.dorbenor.i18n.dynattr.schemas.amount.currency}}")
        .withDisplayHints("CURRENCY")
        .build()

    val composingTypes = listOf(
        VALUE,
        CURRENCY,
    )

    fun getCustomizedType(
        key: String,
        templateOptions: Map<String, String>
    ): WrappedDynamicType<Amount> {
        // Starts as the shared VALUE type and is replaced only when options are present.
        var valueType: DynamicValueType<out Any> = VALUE
        // With an empty map, VALUE itself goes into the composition. Otherwise a new value type is
        // built from VALUE's builder with the filtered options. For example, a map holding MAX,
        // MIN and a display option passes only MAX and MIN to the value field.
        if (templateOptions.isNotEmpty()) {
            valueType = valueType.builder<DynamicValueType.BuilderWithMasterData>()
                .apply { TypeTemplateHelper.applyTemplate(this, templateOptions.getAllowedTemplateOptionsForValueAsMap()) }
                .build()
        }
        // Value comes first and currency second, matching the order in composingTypes.
        val setOfTypes = listOf(
            valueType,
            CURRENCY,
        )

        // The composition receives the unfiltered map, the AMOUNT display hint and the amount
        // concrete type. It is then built as a wrapped type for Amount.
        return DynamicCompositionType.create(key)
            .composedOf(setOfTypes)
            .withDisplayHints("AMOUNT")
            .apply { TypeTemplateHelper.applyTemplate(this, templateOptions) }
            .also { it.setConcreteType(concreteType) }
            .buildWrapped(Amount::class)
    }

    private val allowedTemplateOptionsForValue: List<TemplateOption> =
        listOf(TemplateOptions.MAX, TemplateOptions.MIN)

    /**
     * Keeps only the receiver's entries whose key equals an allowed option's name, and returns an
     * empty map when none match. The !! holds because containsKey is checked first and the values
     * are non-null Strings.
     */
    private fun Map<String, String>.getAllowedTemplateOptionsForValueAsMap(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            allowedTemplateOptionsForValue
                .forEach {
                    if (this@getAllowedTemplateOptionsForValueAsMap
                            .containsKey(it.name)
                    ){
                        put(it.name, this@getAllowedTemplateOptionsForValueAsMap[it.name]!!)
                    }
                }
        }
    }
}

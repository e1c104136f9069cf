/*
 * Reads a comma-separated list of keys from the "dispensableFields" option and marks the matching
 * fields as dispensable. For a composition builder with master data, it rebuilds each composing
 * type whose dispensable flag has to change. For any other builder, it sets the builder's own flag
 * according to whether its key is listed.
 */
package io.dorbenor.dynamicAttributes.shared.templateOptions

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicTypeBuilder
import io.dorbenor.dynamicAttributes.shared.utils.DynamicTypeHelperBase

public class DispensableFields : NamedOption("dispensableFields") {
    override fun applyToBuilder(builder: DynamicTypeBuilder<*>, templateOptions: MutableMap<String, String>) {
        templateOptions[name]?.let {
            // Empty pieces are dropped before trimming, so "a, b," gives ["a", "b"].
            val allDispensable = it.split(",").filter { it.isNotEmpty() }.map { it.trim() }
            builder.apply {
                (this as? DynamicCompositionType.BuilderWithMasterData)?.apply {
                    composingTypes = composingTypes.map {
                        val isDispensable = allDispensable.contains(it.key)
                        // Only types whose flag must change are rebuilt through their own builder;
                        // the others keep the same instance. Keys that are not listed are set back
                        // to non-dispensable.
                        if (it.dispensable != isDispensable) {
                            DynamicTypeHelperBase.build(it.builder().setDispensable(isDispensable))
                        } else it
                    }
                } ?: run { dispensable = allDispensable.contains(key) }
            }
            // The option is removed whenever it is present, even if no key matched.
            templateOptions.remove(name)
        }
    }

    companion object
}

/*
 * Registers the "multiple" option name without changing the builder and without removing the
 * option from the map.
 */
package io.dorbenor.dynamicAttributes.shared.templateOptions

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicTypeBuilder

public class Multiple : NamedOption("multiple") {
    override fun applyToBuilder(builder: DynamicTypeBuilder<*>, templateOptions: MutableMap<String, String>) {
        // Nothing to apply to the builder
    }

    companion object
}

/*
 * Property delegate that declares its ConfigOption through ConfigOptions on the first read, caches
 * it, and runs the environment-override block once against the new option; later reads return the
 * cached option.
 */
package io.dorbenor.shared.configuration

import io.dorbenor.shared.domain.common.AttributeValueType
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class ConfigOptionDeclarator<T>(
    val attributeType: AttributeValueType,
    val defaultValue: T,
    val typeClass: KClass<*>,
    val name: String?,
    val environmentOverrides: DeclaratorEnvironmentDSL<T>.() -> Unit,
) {
    private var option: ConfigOption<T>? = null

    operator fun getValue(thisRef: Any?, property: KProperty<*>): ConfigOption<T> {
        val option = option
        if (option != null) return option

        val simpleName = thisRef?.let { it::class.simpleName }
        // An explicit name is used as is; otherwise a property token on AdjustOptions gives
        // "AdjustOptions:token", and with no thisRef just "token".
        val newOption = ConfigOptions.declareWithChecks<T>(
            key = name ?: "${simpleName ?: ""}${if (simpleName == null) "" else ":"}${property.name}",
            type = attributeType,
            defaultValue = defaultValue,
            typeClass = typeClass,
        )
        this.option = newOption

        environmentOverrides(
            DeclaratorEnvironmentDSL(
                option = newOption,
            )
        )

        return this.option!!
    }
}

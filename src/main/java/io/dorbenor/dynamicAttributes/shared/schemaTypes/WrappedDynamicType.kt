/*
 * Extends a composition type with the KClass of the WrappedAttribute subclass that its values are
 * wrapped in. One constructor builds from full field values; the other derives from an existing
 * wrapped type with replaced constraints and keeps that type's wrapperClass.
 */
package io.dorbenor.dynamicAttributes.shared.schemaTypes

import io.dorbenor.dynamicAttributes.shared.instanceTypes.WrappedAttribute
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint

import kotlin.reflect.KClass

open class WrappedDynamicType<T : WrappedAttribute> : DynamicCompositionType<T> {

    /**
     * Has no initializer, so every constructor must assign it.
     */
    val wrapperClass: KClass<T>

    /**
     * Takes wrapperClass over unchanged from the source type while the parent copy receives the
     * new constraints.
     */
    internal constructor(wrappedType: WrappedDynamicType<T>, constraints: List<DynamicAttributeConstraint>) : super(wrappedType, constraints) {
        this.wrapperClass = wrappedType.wrapperClass
    }

    /**
     * Forwards arguments to the parent in the parent's own order, with composingTypes and
     * concreteType moved to the end, so positions here differ from the super call.
     */
    internal constructor(
            id: String?,
            key: String,
            composingTypes: List<DynamicType<*>>,
            constraints: List<DynamicAttributeConstraint>,
            concreteType: String?,
            serverOnly: Boolean,
            dispensable: Boolean,
            displayHints: Set<String>,
            valueTemplate: String?,
            fieldDescription: String?,
            helpText: String?,
            hintText: String?,
            readOnly: Boolean,
            hidden: Boolean,
            wrapperClass: KClass<T>
    ) : super(
            id,
            key,
            constraints,
            serverOnly,
            dispensable,
            displayHints,
            valueTemplate,
            fieldDescription,
            helpText,
            hintText,
            readOnly,
            hidden,
            composingTypes,
            concreteType
    ) {
        this.wrapperClass = wrapperClass
    }
}

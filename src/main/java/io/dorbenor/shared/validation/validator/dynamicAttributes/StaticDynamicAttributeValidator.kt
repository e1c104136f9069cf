/*
 * Checks a dynamic attribute tree against its schema, records each failed static constraint on a
 * ViolationBuilder and returns whether none failed. isValid picks a handler by schema kind. The
 * composition and collection handlers first check the node's own constraints, then go back through
 * isValid for each child, giving each child its own node of the builder. All constraint checks
 * pass through isValidForConstraints, which looks only at StaticDynAttrConstraint instances.
 */
package io.dorbenor.shared.validation.validator.dynamicAttributes

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.CollectionAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.NullAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCollectionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.dynamicAttributes.shared.validation.constraints.StaticDynAttrConstraint
import io.dorbenor.shared.validation.ViolationBuilder

object StaticDynamicAttributeValidator {

    fun isValid(schema: DynamicType<*>, attribute: Attribute?, violationBuilder: ViolationBuilder): Boolean {
        // A NullAttribute is treated as a missing attribute, so the handlers below see either a
        // real attribute or null.
        val unwrappedAgainstNullAttribute = if(attribute is NullAttribute) null else attribute

        return when {
            schema is DynamicCompositionType<*> ->
                composedAttributeIsValid(schema, unwrappedAgainstNullAttribute as ComposedAttribute?, violationBuilder)
            // A collection schema with no innerType fails this branch and drops to the later ones.
            schema is DynamicCollectionType<*> && schema.innerType != null ->
                // We can guarantee the collection type is a collection because its attribute is a Collection
                validateCollectionAttribute(schema, unwrappedAgainstNullAttribute as CollectionAttribute<Collection<Attribute>>?, violationBuilder)
            schema is DynamicValueType<*> ->
                isValidForConstraints((unwrappedAgainstNullAttribute as ValueAttribute<*>?)?.value, schema.constraints, violationBuilder)
            else -> error("Unhandled schema type. Schema: $schema")
        }
    }

    fun validateCollectionAttribute(schema: DynamicCollectionType<*>, attribute: CollectionAttribute<Collection<Attribute>>?, violationBuilder: ViolationBuilder): Boolean {
        // Constraints are checked against the CollectionAttribute object itself, not against its
        // element list.
        var isValid = isValidForConstraints(attribute, schema.constraints, violationBuilder)

        // We only check the inner attributes if the outer one is valid as well
        if (attribute != null && isValid) {
            // This runs only when the collection's own constraints passed, so a failing outer
            // check hides any element violations.
            isValid = validateInternalCollectionAttributes(schema, attribute.value!!, violationBuilder)
        }

        return isValid
    }

    fun validateInternalCollectionAttributes(schema: DynamicCollectionType<*>, attributeList: Collection<Attribute?>, violationBuilder: ViolationBuilder): Boolean {
        val innerType = schema.innerType!!
        var isValid = true

        attributeList.forEachIndexed { index, it ->
            val nextValidationBuilder = violationBuilder.addNode("$index.${innerType.key}")
            val internalIsValid = isValid(innerType, it, nextValidationBuilder)
            // The non-short-circuit and keeps validating after a failure, so every element's
            // violations are recorded; an empty list is valid.
            isValid = isValid and internalIsValid
        }

        return isValid
    }

    fun composedAttributeIsValid(schema: DynamicCompositionType<*>, composedAttribute: ComposedAttribute?, violationBuilder: ViolationBuilder): Boolean {
        var isValid = isValidForConstraints(composedAttribute, schema.constraints, violationBuilder)

        // We only check the inner attributes if the outer one is valid as well
        if (composedAttribute != null && isValid) {
            // Every composing type is checked, including ones the attribute lacks, each under a
            // node named by its key.
            schema.composingTypes.forEach {
                val nextValidationBuilder = violationBuilder.addNode(it.key)
                val internalIsValid = isValid(it, composedAttribute.getAttribute(it.key), nextValidationBuilder)
                isValid = isValid and internalIsValid
            }
        }

        return isValid
    }

    fun <T, ConstraintType : DynamicAttributeConstraint> isValidForConstraints(value: T?, constraints: List<ConstraintType>, violationBuilder: ViolationBuilder): Boolean {

        val validStaticConstraints = constraints
                .filter { it is StaticDynAttrConstraint }
                .filter {
                    // A constraint counts as violated when its validator returns non-null.
                    StaticDynAttrValidatorFactory
                            .createValidator(it)
                            .validOrConstraint(it, value) != null
                }

        validStaticConstraints.forEach { violationBuilder.addViolation(it) }

        // True only when no static constraint failed, so an empty constraint list always passes.
        return validStaticConstraints.isEmpty()
    }
}

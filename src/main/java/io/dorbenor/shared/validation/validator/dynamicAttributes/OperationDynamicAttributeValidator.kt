/*
 * Checks a tree of dynamic attributes against its schema asynchronously, recording violations in a
 * builder and giving a boolean through chained Operations. The public two-argument isValid starts
 * at the root, and the recursive isValid picks a path by schema kind: compositions check their own
 * constraints and then each composing type, collections check their constraints, then each element
 * and then optional calculation fields, and value types only run constraints. Every step goes
 * through continueValidation, so when fullValidation is false, checks after a false result are
 * skipped; when it is true, all checks run and violations pile up. Single constraint checks are
 * handed to the constructor's provider.
 */
package io.dorbenor.shared.validation.validator.dynamicAttributes

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.CollectionAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.NullAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCollectionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicMultimediaType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintSeverity
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.logging.Logger
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.validation.ChildViolationBuilder
import io.dorbenor.shared.validation.ConstraintValidatorContext
import io.dorbenor.shared.validation.Violation
import io.dorbenor.shared.validation.ViolationBuilder

// fullValidation: keep validating after the first failure to collect all violations
class OperationDynamicAttributeValidator(
    private val fullValidation: Boolean,
    private val constraintValidationProvider: (constraint: DynamicAttributeConstraint, value: Any?, attribute: Attribute?) -> Operation<FailedConstraintWithContext?>) {

    private val log: Logger = getLogger(this)

    /**
     * The root node is named by the schema key, and the attribute is passed as its own parent. The
     * returned list is whatever the root builder gathered; the boolean result is dropped, so an
     * empty list means no violation was recorded.
     */
    fun isValid(schema: DynamicType<*>, attribute: Attribute?): Operation<List<Violation>> {
        val rootViolationBuilder = ViolationBuilder.create(ConstraintValidatorContext()).addNode(schema.key)
        val isValid = this.isValid(schema, attribute, attribute, rootViolationBuilder)
        return isValid.map {
            rootViolationBuilder.violations
        }
    }

    fun isValid(
        schema: DynamicType<*>,
        attribute: Attribute?,
        parentAttribute: Attribute?,
        violationBuilder: ViolationBuilder
    ): Operation<Boolean> {
        if (schema.hidden) {
            // hidden attributes are always treated as valid
            return Operation.just(true)
        }
        // A NullAttribute becomes a real null so the nullable casts below give null, and
        // constraints such as required ones see a null value.
        val nonNullAttribute = when (attribute) {
            is NullAttribute -> null
            else -> attribute
        }
        // The casts follow the schema kind, so the attribute must match it; for example, a
        // ValueAttribute under a composition schema makes the cast throw ClassCastException.
        return when (schema) {
            is DynamicCompositionType<*> -> composedAttributeIsValid(schema, nonNullAttribute as ComposedAttribute?, violationBuilder)
            is DynamicCollectionType<*> -> schema.innerType?.let { _ ->
                @Suppress("UNCHECKED_CAST")
                val collectionAttribute = nonNullAttribute as CollectionAttribute<Collection<Attribute>>?
                val parent = parentAttribute as? ComposedAttribute
                // calculated values of a collection are stored in the parent under "<key>#calculations"
                val calculationValueAttribute = parent?.getAttribute("${schema.key}#calculations")
                // The calculation lookup only happens when the parent is a ComposedAttribute. For
                // a root collection, the parent is the collection itself, so
                // calculationValueAttribute is null.
                validateCollectionAttribute(schema, collectionAttribute, calculationValueAttribute, violationBuilder)
            } // A collection of plain values (no innerType, e.g. document ids) is checked as a value, as the static validator does.
                ?: isValidForConstraints((nonNullAttribute as ValueAttribute<*>?)?.value as Any?, nonNullAttribute, schema.constraints, violationBuilder)
            is DynamicValueType<*> -> isValidForConstraints((nonNullAttribute as ValueAttribute<*>?)?.value as Any?, nonNullAttribute, schema.constraints,
                    violationBuilder)
            is DynamicMultimediaType<*> -> Operations.just(true)
            else -> throw IllegalStateException("Unhandled schema type. Schema: $schema")
        }
    }

    /**
     * Runs in three chained phases: the collection's own constraints, then its elements, then its
     * calculation fields. Each later phase runs only if fullValidation is on or everything so far
     * was valid.
     */
    fun validateCollectionAttribute(schema: DynamicCollectionType<*>, attribute: CollectionAttribute<Collection<Attribute>>?, calculationValueAttribute: Attribute?, violationBuilder: ViolationBuilder): Operation<Boolean> {
        return isValidForConstraints(attribute?.value as Any?, attribute, schema.constraints, violationBuilder).flatMap { isValid: Boolean ->
            if (attribute != null && (fullValidation || isValid)) {
                // A non-null collection attribute is expected to hold a non-null value, otherwise
                // the !! throws.
                validateInternalCollectionAttributes(schema, attribute.value!!, violationBuilder)
            } else Operation.just(isValid)
        }.flatMap { isValid: Boolean ->
            schema.calculationFields?.takeIf { fullValidation || isValid }?.let { calculationFields ->
                val calculationFieldsViolationBuilder = (violationBuilder as ChildViolationBuilder).parentBuilder.addNode("${schema.key}${calculationFields.key}")
                composedAttributeIsValid(calculationFields, calculationValueAttribute as? ComposedAttribute, calculationFieldsViolationBuilder)
            } ?: Operations.just(isValid)
        }
    }

    fun validateInternalCollectionAttributes(schema: DynamicCollectionType<*>, attributeList: Collection<Attribute>, violationBuilder: ViolationBuilder): Operation<Boolean> {
        // Only reached through the innerType?.let branch in isValid, where innerType is known to
        // be non-null.
        val innerType = schema.innerType!!
        return attributeList.foldIndexed(Operation.just(true)) { index: Int, previous: Operation<Boolean>, attribute: Attribute ->
            continueValidation(previous) {
                // Element paths have the form "index.innerKey"; for example, the third element of
                // inner key "tag" reports under "2.tag".
                isValid(innerType, attribute, attribute, violationBuilder.addNode("$index.${innerType.key}"))
            }
        }
    }

    fun composedAttributeIsValid(
        schema: DynamicCompositionType<*>,
        composedAttribute: ComposedAttribute?,
        violationBuilder: ViolationBuilder
    ): Operation<Boolean> {
        // The composed attribute is both the value and the attribute for its own constraints, so
        // constraints see the whole composite.
        return isValidForConstraints(composedAttribute, composedAttribute, schema.constraints, violationBuilder).flatMap { isValid: Boolean ->
            if (composedAttribute != null && (fullValidation || isValid)) {
                var previous = Operation.just(isValid)
                // The children are chained one after another, so with fullValidation off, the
                // first invalid child stops the checks of later children.
                for (type: DynamicType<*> in schema.composingTypes) {
                    val internalAttribute = composedAttribute.getAttribute(type.key)
                    val internalViolationBuilder = violationBuilder.addNode(type.key)
                    previous = continueValidation(previous) {
                        isValid(type, internalAttribute, composedAttribute, internalViolationBuilder)
                    }
                }

                previous
            } else Operation.just(isValid)
        }

    }

    /**
     * An empty constraint list gives true. Any failure reported by the provider is recorded as a
     * violation, but only an Error-severity failure makes the result false.
     */
    fun <T, ConstraintType: DynamicAttributeConstraint> isValidForConstraints(value: T, attribute: Attribute?, constraints: List<ConstraintType>,
                                                                              violationBuilder: ViolationBuilder): Operation<Boolean> {
        return constraints.fold(Operation.just(true)) { previous: Operation<Boolean>, constraint:  ConstraintType ->
            continueValidation(previous) {
                constraintValidationProvider(constraint, value, attribute)
                    .map { failingConstraintWithContext: FailedConstraintWithContext? ->
                        val valid = failingConstraintWithContext == null

                        log.debug { "constraint ${constraint} is valid: $valid" }

                        failingConstraintWithContext?.let {
                            violationBuilder.addViolation(it.constraint, it.context)
                        }
                        // For example, a failing constraint with a severity other than Error adds
                        // its violation and still returns true, so validation goes on.
                        valid || (constraint.severity != ConstraintSeverity.Error)
                    }
            }
        }.with { valid ->
            log.info { "validation for value $value and constraints $constraints returned $valid" }
        }
    }

    /**
     * The result is the AND of the previous and the new outcome. If previous is false and
     * fullValidation is off, the operation is never called. If fullValidation is on and the
     * operation returns true, the result stays false.
     */
    fun continueValidation(previous: Operation<Boolean>, operation: () -> Operation<Boolean>): Operation<Boolean> {
        return previous.flatMap { previousValid ->
            if (fullValidation || previousValid) {
                operation().map { result: Boolean ->
                    log.debug { "validation returned $result and valid is $previousValid" }

                    result && previousValid
                }
            } else Operation.just(previousValid)
        }

    }
}

/*
 * Serializable constraint descriptor of type EXTERNAL that names an external configuration by id
 * and exposes the values of its optional extra fields as statements.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints

import io.dorbenor.shared.domain.HasStatements
import kotlinx.serialization.Serializable

@Serializable
data class DynAttrExternalConstraint(
    val externalConfigId: String,
    val additionalFields: Map<String, String>? = null,
    override val messageTemplate: String = "{javax.validation.constraints.external.message}",
    override val severity: ConstraintSeverity = ConstraintSeverity.Error,
) : DynamicAttributeConstraint(), HasStatements {

    /**
     * Built once on first read; a null map gives an empty set and repeated values merge, so {a=x,
     * b=x} yields {x}.
     */
    override val statements: Set<String> by lazy {
        additionalFields?.values?.toSet().orEmpty()
    }
    override val constraintType: ConstraintType = ConstraintType.EXTERNAL
}

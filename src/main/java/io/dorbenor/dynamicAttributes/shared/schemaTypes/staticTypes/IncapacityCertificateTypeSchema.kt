/*
 * Lists the nine attributes of an incapacity certificate document. Among these schemas it is the
 * only one that also takes a constant from GeneralDynamicProperties.
 */
package io.dorbenor.dynamicAttributes.shared.schemaTypes.staticTypes

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.GeneralDynamicProperties
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType

/**
 * Schema of static incapacity certificate document type.
 */
object IncapacityCertificateTypeSchema {

    /**
     * ISSUE_DATE comes from GeneralDynamicProperties; the other eight entries are type-specific
     * properties covering the sick period, the certificate kind and the accident and supervision
     * flags.
     */
    val composingTypes: List<DynamicType<*>> = listOf(
        GeneralDynamicProperties.ISSUE_DATE,
        TypeSpecificDynamicProperties.SICK_SINCE,
        TypeSpecificDynamicProperties.SICK_UNTIL,
        TypeSpecificDynamicProperties.FIRST_CERTIFICATE,
        TypeSpecificDynamicProperties.FOLLOW_UP_CERTIFICATE,
        TypeSpecificDynamicProperties.WORK_ACCIDENT,
        TypeSpecificDynamicProperties.DOCTOR_ASSIGNED,
        TypeSpecificDynamicProperties.SUPERVISION_NECESSARY,
        TypeSpecificDynamicProperties.CHILD_ACCIDENT
    )
}

package io.dorbenor.dynamicAttributes.shared.schemaTypes.staticTypes

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType

/**
 * Schema of static certificate document type.
 */
object CertificateTypeSchema {

    /**
     * This list is empty, so CERTIFICATE_TYPE is composed of no attributes.
     */
    val composingTypes: List<DynamicType<*>> = listOf()
}

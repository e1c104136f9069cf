/*
 * Tags where an attribute came from. Only E_INVOICE is read-only, and default is a process-wide,
 * mutable fallback that starts as SYSTEM.
 */
package io.dorbenor.dynamicAttributes.shared.instanceTypes

import kotlinx.serialization.Serializable

@Serializable
enum class AttributeSource(val readOnly: Boolean = false) {
    SYSTEM,
    E_INVOICE(true),
    USER;

    companion object {

        @Volatile
        var default: AttributeSource = SYSTEM
    }
}

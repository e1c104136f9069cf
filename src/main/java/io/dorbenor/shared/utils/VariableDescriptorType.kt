/*
 * Serializable two-value enum whose companion DEFAULT points at VALUE.
 */
package io.dorbenor.shared.utils

import kotlinx.serialization.Serializable

@Serializable
enum class VariableDescriptorType {
    FUNCTION,
    VALUE;

    companion object {
        val DEFAULT = VALUE
    }
}

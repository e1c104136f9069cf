/*
 * Carries named string variables attached to a violation alongside its message.
 */
package io.dorbenor.shared.validation

data class ViolationContext(val variables: Map<String, String>)

/*
 * Pairs a key with its attribute, which may be null.
 */
package io.dorbenor.dynamicAttributes.shared.instanceTypes

data class NamedAttribute(val name: String, val attribute: Attribute?)

/*
 * Gives CompanyField a serializer through the library's internal enum factory, which these
 * suppressions and the opt-in make callable, and widens it to KSerializer<Any> to fit a () ->
 * KSerializer<Any> slot.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package io.dorbenor.shared.core.enums.attributeTypes

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

// Builds a plain enum serializer for CompanyField on each call.
object CompanyFieldSerializerFactory : () -> KSerializer<Any> {
  /**
   * The cast is unchecked, so only CompanyField values may be encoded with the result.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(): KSerializer<Any> = createSimpleEnumSerializer("io.dorbenor.shared.core.enums.attributeTypes.CompanyField", CompanyField.values()) as KSerializer<Any>
}

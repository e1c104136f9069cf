/*
 * Provides property delegates that read and write one typed key on a BaseComposedAttribute,
 * calling the provider lambda again on every get and set.
 */
package io.dorbenor.dynamicAttributes.shared.utils

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

inline fun <reified Type : Any> attributeNotNull(
  crossinline attributeProvider: () -> BaseComposedAttribute,
  attributeKey: DynamicType<Type>,
  initialValue: Type
): ReadWriteProperty<Any, Type> {
  // The default is written once, when the delegate is created, and only if the key holds null at
  // that moment.
  if (attributeProvider().get(attributeKey) == null) {
    attributeProvider().set(attributeKey, initialValue)
  }
  return object : ReadWriteProperty<Any, Type> {
    /**
     * The !! throws a NullPointerException if the key was set to null after creation.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): Type = attributeProvider().get(attributeKey)!!
    override fun setValue(thisRef: Any, property: KProperty<*>, value: Type) { attributeProvider().set(attributeKey, value) }
  }
}

inline fun <reified Type> attribute(
  crossinline attributeProvider: () -> BaseComposedAttribute,
  attributeKey: DynamicType<Type>
): ReadWriteProperty<Any, Type?> {
  return object : ReadWriteProperty<Any, Type?> {
    override fun getValue(thisRef: Any, property: KProperty<*>): Type? = attributeProvider().get(attributeKey)
    override fun setValue(thisRef: Any, property: KProperty<*>, value: Type?) { attributeProvider().set(attributeKey, value) }
  }
}

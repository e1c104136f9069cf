package io.dorbenor.shared.utils

import kotlin.reflect.KProperty0
import kotlin.reflect.KProperty1

class ObjectStringBuilder<Type>(private val name: String) {
  private val fields = mutableMapOf<String, Any?>()

  /**
   * Reusing a name replaces the earlier value but keeps its original position in the output.
   */
  fun add(name: String, value: Any?) = apply { fields[name] = value }

  fun <ValueType> add(field: KProperty1<Type, ValueType>, value: ValueType) = apply { fields[field.name] = value }

  fun <ValueType> add(field: KProperty0<ValueType>) = apply { fields[field.name] = field.get() }

  /**
   * Adds the name and value that [field] yields, e.g. add({ "id" to id }).
   */
  fun add(field: () -> Pair<String, Any?>) = field().let { (name, value) -> add(name, value) }

  /**
   * Null values are left out here, whereas add records them as 'null'.
   */
  fun <ValueType> addNotNull(field: KProperty0<ValueType>) = apply { field.get()?.let { fields[field.name] = it } }

  /**
   * Example: name "User" with id=1 gives "User (id='1')".
   */
  override fun toString() = "$name (${ fields.entries.joinToString(", ") { "${it.key}='${it.value}'" } })"
}

/**
 * A builder that takes no owner type, for callers that add only bound properties and named values.
 */
fun ObjectStringBuilder(name: String): ObjectStringBuilder<Any?> = ObjectStringBuilder<Any?>(name)

/**
 * simpleName is null for anonymous classes, so the !! throws for them.
 */
fun <Type : Any> createToStringBuilder(instance: Type): ObjectStringBuilder<Type> = ObjectStringBuilder<Type>(instance::class.simpleName!!)

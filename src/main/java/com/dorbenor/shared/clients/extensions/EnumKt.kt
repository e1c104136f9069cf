package com.dorbenor.shared.clients.extensions

fun <T : Enum<T>> T?.getValue(): String? {
    return this?.toString()
}

/**
 * Property form of [getValue]: the stored string of an enum, null for null.
 */
val <T : Enum<T>> T?.value: String?
    @JvmName("valueProperty") get() = getValue()

/**
 * Plain-argument form of [getValue].
 */
@JvmName("getValueOf")
fun <T : Enum<T>> getValue(value: T?): String? = value.getValue()

/**
 * The names of the enums, in list order, as they are stored (see [combineToString]).
 */
val <T : Enum<T>> List<T>.enumString: List<String>
    @JvmName("enumNames") get() = map { it.name }

/**
 * The names of the enum values in [values], in order; nulls are skipped.
 */
@JvmName("getEnumStringOf")
fun getEnumString(values: List<Any?>): List<String> = values.mapNotNull { (it as? Enum<*>)?.name }

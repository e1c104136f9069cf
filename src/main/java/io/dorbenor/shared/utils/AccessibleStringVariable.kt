/*
 * A string-valued specialization of the named getter and optional setter pair.
 */
package io.dorbenor.shared.utils

class AccessibleStringVariable<T> : AccessibleVariable<T, String?> {
    constructor(
        name: String,
        getValue: (T) -> String?,
        setValue: ((T, String?) -> Unit)?
    ) : super(name, getValue, setValue)
}

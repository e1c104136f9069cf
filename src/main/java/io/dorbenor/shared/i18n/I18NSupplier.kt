/*
 * Single-method lookup contract that maps a key to a nullable string.
 */
package io.dorbenor.shared.i18n

interface I18NSupplier {
    fun getValue(key: String): String?
}

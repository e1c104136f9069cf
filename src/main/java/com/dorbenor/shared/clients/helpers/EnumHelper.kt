/*
 * Resolves enum constants by class name through the global lookup helper, using only the name
 * after the last dot. Lists map element by element in order, and each result may be null.
 */
package com.dorbenor.shared.clients.helpers

import io.dorbenor.shared.enums.EnumLookUpHelper

object EnumHelper {
    fun getValueEnum(enumClassName: String, values: List<String>): List<Enum<*>?> =
        values.map { getValueEnum(enumClassName, it) }

    fun getValueEnum(enumClassName: String, value: String): Enum<*>? {
        val relevantName = enumClassName.substringAfterLast(".")
        return EnumLookUpHelper.GLOBAL_ENUM_HELPER.getEnum(relevantName, value) as Enum<*>?
    }
}

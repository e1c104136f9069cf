/*
 * Query operators, of which only EXISTS and DOES_NOT_EXIST take no argument and have an inverse,
 * so invert gives null for every other operator.
 */
package io.dorbenor.shared.storage.query

import kotlinx.serialization.Serializable

@Serializable
enum class Operator(private val withoutArgument: Boolean = false, private val invertedOperatorValue: String? = null) {
    AFTER,
    BEFORE,

    BIGGER_EQUAL,
    BIGGER,
    EQ,
    NEQ,
    LIKE,
    FUZZY,

    SMALLER_EQUAL,
    SMALLER,

    HAS,
    HAS_ANY,
    HAS_NONE,

    NOT_IN,
    IN,
    HAS_ALL,
    EXISTS(true, "DOES_NOT_EXIST"),
    DOES_NOT_EXIST(true, "EXISTS"),

    OR,
    AND,
    HAS_ELEMENTS;

    fun hasArgument() = !withoutArgument

    /**
     * valueOf turns the stored name into the opposite constant.
     */
    fun invert() = invertedOperatorValue?.let { valueOf(it) }
}

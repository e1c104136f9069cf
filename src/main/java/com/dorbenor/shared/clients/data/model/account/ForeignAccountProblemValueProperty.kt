/*
 * Gives reflective get and set for the problemValue string of a ForeignAccount through a single
 * shared reference object.
 */
package com.dorbenor.shared.clients.data.model.account

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class ForeignAccountProblemValueProperty :
    MutablePropertyReference1Impl(
        ForeignAccount::class.java,
        "problemValue",
        "getProblemValue()Ljava/lang/String;", 0
    ) {
    override fun get(receiver: Any?): Any? = (receiver as ForeignAccount).problemValue
    /**
     * The cast to non-null String means null or another type throws before the account is changed.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ForeignAccount).problemValue = value as String
    }

    companion object {
        @JvmField
        val INSTANCE = ForeignAccountProblemValueProperty()
    }
}

/*
 * Defines the sum and uniq template filters; sum can first read one named field from each subject
 * element, then adds only the Number values, dropping nulls and other values.
 */
package io.dorbenor.shared.logic.execution.filter

import korlibs.template.Filter
import korlibs.template.dynamic.Dynamic2

val sum = Filter("sum") {
    val dynamicList = if (args.size == 1) {
        val field = args[0].toDynamicString()
        this.subject.toDynamicList().map { dynamic -> Dynamic2.accessAny(dynamic, field, mapper) }
    } else {
        this.subject.toDynamicList()
    }
    if (dynamicList.isEmpty()) {
        0
    } else {
        val numbers = dynamicList.filterNotNull().filterIsInstance<Number>()
        val hasLong = numbers.filterIsInstance<Long>().isNotEmpty()
        val hasDouble = numbers.filterIsInstance<Double>().isNotEmpty()
        // The widest type present sets the result: any Double gives a Double sum, else any Long
        // gives a Long, else an Int, so [1, 2L] sums to 3L.
        if (hasDouble) {
            numbers.sumOf { it.toDouble() }
        } else if (hasLong) {
            numbers.sumOf { it.toLong() }
        } else {
            numbers.sumOf { it.toInt() }
        }
    }
}

val uniq = Filter("uniq") {
    this.subject.toDynamicList().distinct()
}

/*
 * Holds a mutable usage list; the default addUsage appends, keeping order and duplicates.
 */
package io.dorbenor.shared.domain

interface HasUsages {
    val usages: MutableList<String>

    fun addUsage(usage: String) {
        usages.add(usage)
    }
}

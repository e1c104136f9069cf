/*
 * Accumulates dynamic actions in one mutable list; reads go through a copy, so a snapshot taken
 * earlier misses later additions.
 */
package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dtos.document.DynamicAction
import kotlin.jvm.JvmField

class DynamicActionPool {
    @JvmField
    val dynamicActionList = mutableListOf<DynamicAction>()

    val dynamicActions: List<DynamicAction>
        get() = this.dynamicActionList.toList()

    /**
     * Duplicates are kept, and only the given list is returned, not the whole pool.
     */
    fun addPooledDynamicActions(dynamicActions: List<DynamicAction>): List<DynamicAction> {
        dynamicActionList.addAll(dynamicActions)
        return dynamicActions
    }
}

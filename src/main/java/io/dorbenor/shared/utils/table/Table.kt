/*
 * Two-level map from row and column keys to values, with each row map created on its first write.
 */
package io.dorbenor.shared.utils.table

class Table<R, C, V>(var tableMap: MutableMap<R, MutableMap<C, V>>) {
    companion object {
        /**
         * Copies the outer map and each row map, but the values themselves are shared.
         */
        fun <R, C, V> copyOf(table: Table<R, C, V>): Table<R, C, V> =
            Table(table.tableMap.entries.associate { it.key to it.value.toMutableMap() }.toMutableMap())
    }

    /**
     * Counts cells, not rows: rows {a:{x,y}, b:{z}} give 3.
     */
    val size: Int
        get() = tableMap.entries.sumOf { it.value.size }
    fun containsRow(rowKey: R) = tableMap.containsKey(rowKey)
    operator fun get(rowKey: R, columnKey: C): V? = tableMap[rowKey]?.get(columnKey)
    operator fun set(rowKey: R, columnKey: C, value: V): V {
        if (!containsRow(rowKey)) {
            tableMap[rowKey] = mutableMapOf()
        }
        return value.also { tableMap[rowKey]!!.apply { put(columnKey, value) } }
    }
}

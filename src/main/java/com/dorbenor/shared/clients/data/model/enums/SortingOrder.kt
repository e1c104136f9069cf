/*
 * Encodes sort direction as a Boolean, where true means ascending.
 */
package com.dorbenor.shared.clients.data.model.enums

/**
 * The sort order.
 */
enum class SortingOrder(val value: Boolean) {
    Ascending(true), Descending(false)
}

package com.dorbenor.shared.clients.data.ui

/**
 * Layout mode for displaying items, either as a grid or as a list.
 */
enum class View {
    GridView,
    ListView
}

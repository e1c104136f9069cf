/*
 * Wraps a two-level string map for kotlinx serialization, empty by default.
 */
package io.dorbenor.shared.domain.history

import kotlinx.serialization.Serializable

/**
 * Each instance built without arguments gets its own new empty map.
 */
@Serializable
data class NameContainer(
    val names: Map<String, Map<String, String>> = mutableMapOf()
)

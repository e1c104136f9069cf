/*
 * Stores an evaluated template string under the entry's key and returns the same mutated map, not
 * a copy.
 */
package io.dorbenor.shared.utils.conversations.tasks

class EvaluatedEntryPutter(
    private val newMap: MutableMap<String, String>,
    private val mapEntry: Map.Entry<String, String>
) : (String) -> Map<String, String> {
    override fun invoke(evaluated: String): Map<String, String> {
        newMap.
        put(mapEntry.key, evaluated)
        return newMap
    }
}

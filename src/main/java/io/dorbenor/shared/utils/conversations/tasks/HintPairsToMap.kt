/*
 * Turns statement/result pairs into a map; if keys repeat, the last pair wins.
 */
package io.dorbenor.shared.utils.conversations.tasks

object HintPairsToMap : (List<Pair<String, String>>) -> Map<String, String> {
    override fun invoke(it: List<Pair<String, String>>) = it.toMap()
}

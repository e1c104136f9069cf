package io.dorbenor.shared.utils

/**
 * Puts the loaded participant names in the order of [idList] into a map. This fails if the number of names differs
 * from the number of ids.
 *
 * @param idList The list of ids for which names need to be loaded.
 * @param names The list of loaded names. Must be of the same size as [idList].
 * @return a map, mapping each id onto its corresponding name. The order of the names is kept.
 */
class ParticipantNameMapBuilder(private val idList: List<String>) : (List<String?>) -> Map<String, String?> {
	override fun invoke(names: List<String?>): Map<String, String?> {
		// Names are paired with ids by position, so a size mismatch throws IllegalStateException
		// here.
		check(names.size == idList.size)
		val map = mutableMapOf<String, String?>()
		// A repeated id keeps the later name. For example, ids [a, b] with names [x, null] give
		// {a=x, b=null}.
		names.forEachIndexed { i, name ->
			map[idList[i]] = name
		}
		return map
	}
}

package io.dorbenor.shared.domain.interfaces

/**
 * Receives progress as a plain Int; no range is enforced here.
 */
interface ProgressCallback {
	/**
	 * Reports progress
	 * @param done: how much done
	 */
	fun progressUpdate(done: Int)
}

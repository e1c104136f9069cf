/*
 * Function object that returns a list's size, for (List<*>) -> Int slots.
 */
package io.dorbenor.shared.utils

object ListSizeGetter : (List<*>) -> Int {
	override fun invoke(list: List<*>): Int {
		return list.size
	}
}

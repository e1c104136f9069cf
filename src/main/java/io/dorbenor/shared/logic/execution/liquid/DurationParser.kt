/*
 * Parses ISO-8601 durations into a klock DateTimeSpan plus a sign flag, which DateTime.add uses to
 * add or subtract.
 */
package io.dorbenor.shared.logic.execution.liquid

import com.soywiz.klock.DateTimeSpan
import kotlin.text.MatchGroup

object DurationParser {
	/**
	 * P(?!$) rejects a bare "P" and T(?=\d) needs a digit after T; group 6 is the whole time part,
	 * so parse skips index 6, and months (group 3) differ from minutes (group 8) only by position.
	 */
	private val regex =
		"^(-)?P(?!\$)(\\d+(?:\\.\\d+)?Y)?(\\d+(?:\\.\\d+)?M)?(\\d+(?:\\.\\d+)?W)?(\\d+(?:\\.\\d+)?D)?(T(?=\\d)(\\d+(?:\\.\\d+)?H)?(\\d+(?:\\.\\d+)?M)?(\\d+(?:\\.\\d+)?S)?)?$"
			.toRegex()

	fun parse(isoString: String): DirectedDuration {
		val result = regex.find(isoString) ?: throw IllegalArgumentException("$isoString is no valid iso string")
		val groups = result.groups
		// Example: "-P1Y2DT3H" gives y=1, d=2, h=3, all others 0, and positive=false.
		val y = groups[2].numberOrZero("Y")
		val m = groups[3].numberOrZero("M")
		val w = groups[4].numberOrZero("W")
		val d = groups[5].numberOrZero("D")
		val h = groups[7].numberOrZero("H")
		val m2 = groups[8].numberOrZero("M")
		val s = groups[9].numberOrZero("S")
		val span = DateTimeSpan(y, m, w, d, h, m2, s)
		val positive = groups[1]?.value != "-"
		return DirectedDuration(span, positive)
	}

	/** example: 6Y -> 6 */
	fun MatchGroup?.numberOrZero(letter: String) = this?.value?.replace(letter, "")?.toInt() ?: 0

	data class DirectedDuration(val duration: DateTimeSpan, val positive: Boolean)
}

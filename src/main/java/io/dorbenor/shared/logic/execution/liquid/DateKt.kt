package io.dorbenor.shared.logic.execution.liquid

import com.soywiz.klock.Date
import com.soywiz.klock.DateFormat
import com.soywiz.klock.DateTime
import com.soywiz.klock.DateTimeTz
import korlibs.template.Filter

/**
 * Liquid `date` filter: formats the subject ("now"/"today", a date string, [Date] or [DateTime]) with an optional
 * strftime-like format; an empty subject yields an empty string.
 */
val date = Filter("date") {
	val date = subject
		.takeIf {
			// An empty subject falls through to the "" result instead of being parsed.
			it.toDynamicString().isNotEmpty()
		}?.let { value ->
			when (value) {
				is Date -> value.dateTimeDayStart
				is DateTime -> value
				is String -> {
					when(value) {
						"now", "today" -> DateTime.now()
						else -> DateFormat.parse(value).local
					}
				}
				else -> throw IllegalArgumentException("")
			}
		}

	date?.let {
		// With no format argument, the date is printed with DateFormat.FORMAT_DATE.
		if (args.isEmpty())
			date
				.toString(DateFormat.FORMAT_DATE)
		else
			date
				.toString(strftimeToDateFormat(args.first() as String))
				.replace("_U_", (date.unixMillisLong/1000).toString())
	} ?: ""
}

/**
 * Liquid `addPeriod` filter: adds an ISO-8601 duration (a leading '-' subtracts it) to the subject date
 * and formats the result as a date.
 */
val addPeriod = Filter("addPeriod") {
	// Throws when no duration argument is given.
	val duration = DurationParser.parse(args.first() as String)
	val date = when (val subject = subject) {
		is DateTimeTz -> subject.local
		is DateTime -> subject
		is Date -> subject.dateTimeDayStart
		is String -> DateFormat.parse(subject).local
		else -> throw IllegalArgumentException("")
	}
	date.add(duration).toString(DateFormat.FORMAT_DATE)
}

fun DateTime.add(directedDuration: DurationParser.DirectedDuration) = if(directedDuration.positive) {
	plus(directedDuration.duration)
} else {
	minus(directedDuration.duration)
}

/**
 * Converts a subset of strftime directives to the klock date format; %s becomes a placeholder
 * that is later replaced with the epoch seconds.
 */
fun strftimeToDateFormat(format: String) = format
	.replace("%d", "dd")
	.replace("%H", "HH")
	.replace("%M", "mm")
	.replace("%m", "MM")
	.replace("%s", "_U_")
	.replace("%Y", "yyyy")

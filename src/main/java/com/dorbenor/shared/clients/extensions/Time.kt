/*
 * Formats each time with TimeUtil; a null list yields an empty list.
 */
package com.dorbenor.shared.clients.extensions

import com.soywiz.klock.Time

import io.dorbenor.shared.utils.TimeUtil

fun List<Time>?.getTimeString() = this?.map { TimeUtil.toTimeString(it) } ?: emptyList()

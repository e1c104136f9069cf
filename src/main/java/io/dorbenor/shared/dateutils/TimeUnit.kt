package io.dorbenor.shared.dateutils

import kotlinx.serialization.Serializable

/**
 * A unit of time, serialized by constant name. The conversions truncate like
 * java.util.concurrent.TimeUnit: SECONDS.toMinutes(90) is 1.
 */
@Serializable
enum class TimeUnit(private val seconds: Long) {
    SECONDS(1),
    MINUTES(60),
    HOURS(60 * 60),
    DAYS(24 * 60 * 60);

    fun toSeconds(duration: Long): Long = duration * seconds

    fun toMinutes(duration: Long): Long = duration * seconds / MINUTES.seconds
}

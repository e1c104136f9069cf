/*
 * Holds one log record. Its tag combines the level, the hours, minutes and seconds of the
 * timestamp, and the logger name. The tag serves both as the console prefix and as the remote tag,
 * and equality covers all four fields.
 */
package io.dorbenor.shared.logging

import com.soywiz.klock.DateTime
import io.dorbenor.shared.utils.DateUtil

class LogMessage(
    val loggerName: String,
    val message: String,
    val level: LogLevel,
    val instant: DateTime
) {
    /**
     * Rebuilt on every access from level, instant and logger name, each time part formatted
     * through DateUtil.to2LetterNumber.
     */
    val tag: String
        get() {
            return "[$level] " +
                    "${DateUtil.to2LetterNumber(instant.hours)}:" +
                    "${DateUtil.to2LetterNumber(instant.minutes)}:" +
                    "${DateUtil.to2LetterNumber(instant.seconds)} " +
                    "($loggerName)"
        }

    override fun toString(): String {
        return "$tag: $message"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogMessage) return false

        if (loggerName != other.loggerName) return false
        if (message != other.message) return false
        if (level != other.level) return false
        if (instant != other.instant) return false

        return true
    }

    /**
     * Mixes the same four fields as equals with the usual 31 multiplier, so equal messages hash
     * equally.
     */
    override fun hashCode(): Int {
        var result = loggerName.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + level.hashCode()
        result = 31 * result + instant.hashCode()
        return result
    }
}

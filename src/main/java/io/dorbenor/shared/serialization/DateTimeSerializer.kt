/*
 * Converts klock DateTime values to and from strings. Encoding writes the UTC time in FORMAT2.
 * Decoding tries a fixed list of patterns in order, falls back to TooManyDigitYearDateFixer for
 * years over four digits, and returns the result shifted to UTC.
 */
package io.dorbenor.shared.serialization

import com.soywiz.klock.DateFormat
import com.soywiz.klock.DateTime
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.ISO8601
import com.soywiz.klock.PatternDateFormat
import com.soywiz.klock.parse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializer(forClass = DateTime::class)
object DateTimeSerializer : KSerializer<DateTime> {
    private val ownDateFormat = PatternDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSzzz")
    private val ownDateFormat2 = PatternDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz")
    private val ownDateFormat3 = PatternDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
    /**
     * Order matters because the first pattern that parses wins, so the variants with zones are
     * tried before the zone-less one and the ISO form.
     */
    private val FORMATS = listOf(
        ownDateFormat,
        ownDateFormat2,
        ownDateFormat3,
        ISO8601.DATE_CALENDAR_COMPLETE
    )

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("DateSerializer", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: DateTime) {
        encoder.encodeString(value.utc.toString(DateFormat.FORMAT2))
    }

    override fun deserialize(decoder: Decoder): DateTime = parse(decoder.decodeString()).utc

    fun parse(date: String): DateTimeTz =
        try {
            parseWithoutFixer(date)
        } catch (e: Throwable) {
            // Rebuilds the value from the parsed fields with the full year and reapplies the
            // parsed offset.
            TooManyDigitYearDateFixer.fix(date, this::parseWithoutFixer) { year, tempDate -> DateTime(
                year.toInt(),
                tempDate.month1,
                tempDate.dayOfMonth,
                tempDate.hours,
                tempDate.minutes,
                tempDate.seconds,
                tempDate.milliseconds
            ).toOffset(tempDate.offset) } ?: throw e
        }

    /**
     * The fold never carries a success: the return inside the lambda leaves parseWithoutFixer at
     * the first format that parses. Each failure replaces the previous one, so when all four fail,
     * only the last format's exception is thrown.
     */
    internal fun parseWithoutFixer(date: String): DateTimeTz = FORMATS.fold(null) { e: Throwable?, format: DateFormat ->
        try {
            return format.parse(date)
        } catch (t: Throwable) {
            t
        }
    }?.let { throw it } ?: error("Unexpected")
}

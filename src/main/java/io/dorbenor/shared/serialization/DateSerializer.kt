/*
 * Converts klock Date values to and from strings in one fixed date format. Decoding goes through
 * parse, so a string whose year has more than four digits can still be read.
 */
package io.dorbenor.shared.serialization

import com.soywiz.klock.Date
import com.soywiz.klock.DateFormat
import com.soywiz.klock.format
import com.soywiz.klock.parse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializer(forClass = Date::class)
object DateSerializer : KSerializer<Date> {
    private val englishFormat = DateFormat.FORMAT_DATE
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("DateSerializer", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Date) {
        encoder.encodeString(englishFormat.format(value))
    }

    override fun deserialize(decoder: Decoder): Date = parse(decoder.decodeString())

    /**
     * On any failure, the fixer parses a copy whose year is cut to four digits and rebuilds the
     * Date with the full year, so "12345-06-07" gives Date(12345, 6, 7); if the text has no long
     * year, the fixer returns null and the first error is rethrown.
     */
    fun parse(date: String): Date = try {
        parseWithoutFixer(date)
    } catch (e: Throwable) {
        TooManyDigitYearDateFixer.fix(date, this::parseWithoutFixer) { year, d ->
            Date(year.toInt(), d.month1, d.day)
        } ?: throw e
    }

    private fun parseWithoutFixer(text: String): Date = englishFormat.parse(text).utc.date
}

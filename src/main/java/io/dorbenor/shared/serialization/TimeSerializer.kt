/*
 * Reads and writes klock Time values as hour-minute strings using a single shared TimeFormat.
 */
package io.dorbenor.shared.serialization

import com.soywiz.klock.Time
import com.soywiz.klock.TimeFormat
import com.soywiz.klock.format
import com.soywiz.klock.parseTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializer(forClass = Time::class)
object TimeSerializer : KSerializer<Time> {
    /**
     * Public and used in both directions; because the pattern has no seconds, a time of 9:05:30 is
     * written as "09:05" and reads back as 9:05.
     */
    val DEFAULT_FORMAT = TimeFormat("HH:mm")

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("TimeSerializer", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Time) {
        encoder.encodeString(DEFAULT_FORMAT.format(value))
    }

    override fun deserialize(decoder: Decoder): Time = DEFAULT_FORMAT.parseTime(decoder.decodeString())
}

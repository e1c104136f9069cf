package io.dorbenor.shared.serialization.serializer

import io.dorbenor.shared.ui.StaticLogo
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder

/**
 * LogoSerializer uses this when a logo's type cannot be resolved. It never reads the decoder, so
 * every input gives the same StaticLogo, keyed "logo.unknownIcon".
 */
@OptIn(InternalSerializationApi::class)
object UnknownLogoDeserializer : DeserializationStrategy<StaticLogo> {

    override val descriptor: SerialDescriptor = buildSerialDescriptor("UnknownLogoSerializer", SerialKind.CONTEXTUAL)

    /**
     * Any fields of the unknown logo are ignored.
     */
    override fun deserialize(decoder: Decoder): StaticLogo = StaticLogo("logo.unknownIcon")
}

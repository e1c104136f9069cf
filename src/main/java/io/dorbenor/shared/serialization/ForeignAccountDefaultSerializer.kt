/*
 * Serializes a foreign account by picking the generated serializer of its runtime class and
 * encoding with it, so the output carries that class's own fields. It only writes; per its doc,
 * ForeignAccountPolymorphicSerializer reads the value back by accountType.
 */
package io.dorbenor.shared.serialization

import io.dorbenor.shared.domain.foreignAccounts.EmailAccountDTO
import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.domain.foreignAccounts.GenericCloudStorageAccountDTO
import io.dorbenor.shared.domain.foreignAccounts.GenericForeignAccountDTO
import io.dorbenor.shared.domain.foreignAccounts.TaxesAccountDTO
import io.dorbenor.shared.domain.foreignAccounts.ThinkOwlAccountDTO
import io.dorbenor.shared.domain.foreignAccounts.WebdavAccountDTO
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Encoder

/**
 * Writes a foreign account with the serializer of its own class, the counterpart of
 * ForeignAccountPolymorphicSerializer, which reads it back by accountType.
 */
object ForeignAccountDefaultSerializer : SerializationStrategy<ForeignAccountDTO> {
    /**
     * An element-free class descriptor named ForeignAccountDTO; the real field layout comes from
     * the chosen subclass serializer.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ForeignAccountDTO")

    /**
     * The cast is needed because each branch yields a serializer of a subclass; it matches because
     * that branch was chosen by the value's class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: ForeignAccountDTO) {
        // A when expression without else compiles only because these six cases cover
        // ForeignAccountDTO's sealed subtypes, so a new subtype needs a branch here. The first
        // matching branch wins, so a class that is also a subtype of an earlier-listed class gets
        // the earlier serializer.
        val serializer = when (value) {
            is TaxesAccountDTO -> TaxesAccountDTO.serializer()
            is EmailAccountDTO -> EmailAccountDTO.serializer()
            is ThinkOwlAccountDTO -> ThinkOwlAccountDTO.serializer()
            is WebdavAccountDTO -> WebdavAccountDTO.serializer()
            is GenericCloudStorageAccountDTO -> GenericCloudStorageAccountDTO.serializer()
            is GenericForeignAccountDTO -> GenericForeignAccountDTO.serializer()
        }
        (serializer as KSerializer<ForeignAccountDTO>).serialize(encoder, value)
    }
}

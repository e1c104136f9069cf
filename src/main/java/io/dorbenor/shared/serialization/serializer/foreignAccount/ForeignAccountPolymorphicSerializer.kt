/*
 * Picks the concrete account DTO for a ForeignAccountDTO json payload by reading its accountType
 * field. selectDeserializer parses that string into a ForeignAccountType, and getSerializer maps
 * the enum value to a generated serializer that then decodes the whole element.
 */
package io.dorbenor.shared.serialization.serializer.foreignAccount

import io.dorbenor.shared.domain.foreignAccounts.EmailAccountDTO
import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.domain.foreignAccounts.GenericCloudStorageAccountDTO
import io.dorbenor.shared.domain.foreignAccounts.GenericForeignAccountDTO
import io.dorbenor.shared.domain.foreignAccounts.TaxesAccountDTO
import io.dorbenor.shared.domain.foreignAccounts.ThinkOwlAccountDTO
import io.dorbenor.shared.domain.foreignAccounts.WebdavAccountDTO
import io.dorbenor.shared.enums.ForeignAccountType
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object ForeignAccountPolymorphicSerializer : JsonContentPolymorphicSerializer<ForeignAccountDTO>(ForeignAccountDTO::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<ForeignAccountDTO> {
        // A non-object element, a missing key or a json null accountType throws here, and no
        // fallback type catches it.
        val accountTypeString = element.jsonObject["accountType"]!!.jsonPrimitive.contentOrNull!!
        // valueOf matches constant names exactly, so "taxes" throws IllegalArgumentException
        // rather than reaching the else branch below.
        val accountType = ForeignAccountType.valueOf(accountTypeString)
        return getSerializer(accountType)
    }

    /**
     * The out projection lets each subtype serializer be returned as a strategy for the
     * ForeignAccountDTO base.
     */
    private fun getSerializer(type: ForeignAccountType): KSerializer<out ForeignAccountDTO> = when (type) {
        ForeignAccountType.TAXES -> TaxesAccountDTO.serializer()
        ForeignAccountType.EMAIL -> EmailAccountDTO.serializer()
        ForeignAccountType.THINK_OWL -> ThinkOwlAccountDTO.serializer()
        ForeignAccountType.WEBDAV -> WebdavAccountDTO.serializer()
        // These four cloud storage types share one DTO. Any constant not listed in this when
        // decodes as GenericForeignAccountDTO.
        ForeignAccountType.DROPBOX, ForeignAccountType.ONEDRIVE, ForeignAccountType.BOX_COM,
        ForeignAccountType.GOOGLE_DRIVE
        -> GenericCloudStorageAccountDTO.serializer()
        else -> GenericForeignAccountDTO.serializer()
    }
}

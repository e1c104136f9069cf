// Stand-in server (see ApiServer.kt): the service's document types (sync types DocumentTypeApiDTO and
// DocumentTypeSchemeDTO) that each account syncs.
package server

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.staticTypes.StaticDocumentTypes
import io.dorbenor.shared.serialization.ObjectMapper
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/** The schemes of the service's document types, as the client's model defines them, by key. */
private val SCHEMES = with(StaticDocumentTypes) {
    listOf(BILL_TYPE, RECEIPT_TYPE, TICKET_TYPE, PAYSLIP_TYPE, CERTIFICATE_TYPE, INFORMATION_TYPE, LETTER_TYPE, OTHER_TYPE,
        CONTRACT_TYPE, AD_TYPE, BANK_STATEMENT_TYPE, IDENTIFICATION_TYPE, BANK_CARD_TYPE, MEMBERSHIP_CARD_TYPE, INCAPACITY_CERTIFICATE_TYPE)
}.associateBy { it.key }

/** The names of the types whose id runs words together or is short for one. */
private val NAMES = mapOf("ad" to "Advertisement", "bankstatement" to "Bank statement", "bankcard" to "Bank card",
    "membershipcard" to "Membership card", "incapacitycertificate" to "Sick note")

/** The words of the keys that aren't spelt as a user reads them. */
private val WORDS = mapOf("payed" to "Paid")

/**
 * The scheme's dictionary: each attribute of [type], by its path under the scheme as the client looks it up
 * (keys joined by '.'), named after its key ("invoiceId": "Invoice id") or its word ([WORDS]).
 */
private fun labels(type: DynamicType<*>?, prefix: String = ""): Map<String, String> =
    (type as? DynamicCompositionType<*>)?.composingTypes.orEmpty().flatMap { child ->
        val name = WORDS[child.key] ?: child.key.replace(Regex("([a-z])([A-Z0-9])"), "$1 $2").replace('_', ' ').lowercase().replaceFirstChar { it.uppercase() }
        listOf(prefix + child.key to name) + labels(child, prefix + child.key + ".").toList()
    }.toMap()

/**
 * A new account's document types: those of the client's model (StaticDocumentTypes), each with its scheme (and
 * its dictionary) and its name in words (its id capitalised where that is one word); "other" is the type of a document
 * that has none of its own (the client's FetchAllDocumentTypeUseCase.getDefaultType).
 */
fun addDocumentTypes(store: Store, user: User) {
    for (type in StaticDocumentTypes.getAllTypes()) {
        val scheme = DocumentTypeSchemeDTO(type.schemeId, SCHEMES[type.schemeId]).apply { i18nDictionary = labels(schemaDefinition) }
        save(store, user, "DocumentTypeSchemeDTO", ObjectMapper.jsonConfig.encodeToJsonElement(DocumentTypeSchemeDTO.serializer(), scheme).jsonObject)
        save(store, user, "DocumentTypeApiDTO", buildJsonObject {
            put("id", type.typeId)
            put("i18NName", NAMES[type.typeId] ?: type.typeId.replaceFirstChar { it.uppercase() })
            put("documentTypeScheme", type.schemeId)
            put("documentCounter", 0)
        })
    }
}

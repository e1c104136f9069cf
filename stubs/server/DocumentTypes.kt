// Stand-in server (see ApiServer.kt): the service's document types (sync types DocumentTypeApiDTO and
// DocumentTypeSchemeDTO) that each account syncs.
package server

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * A new account's document types: "other", the type of a document that has none of its own (the client's
 * FetchAllDocumentTypeUseCase.getDefaultType), with its scheme, which has no attributes of its own.
 */
fun addDocumentTypes(store: Store, user: User) {
    save(store, user, "DocumentTypeSchemeDTO", buildJsonObject {
        put("id", "other")
        putJsonObject("i18nDictionary") {}
    })
    save(store, user, "DocumentTypeApiDTO", buildJsonObject {
        put("id", "other")
        put("i18NName", "Other")
        put("documentTypeScheme", "other")
        put("documentCounter", 0)
    })
}

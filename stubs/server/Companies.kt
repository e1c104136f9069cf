// Stand-in server (see ApiServer.kt): companies as the service holds them. Each account has its own company
// (type ME, id = the user's participant id) with a main contact; the app's support company is published on the
// server with its feedback service and connected to each account; a connected company and its contacts are in the
// user's synced objects.
package server

import io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

const val COMPANY = "CompanyApiDTO"
const val CONTACT = "ContactApiDTO"

/** The company that the client's StaticCompanyIds.DORBENOR_COMPANY_ID names: the app's support. */
const val SUPPORT_COMPANY_ID = "50ac222b0cf2f924c9ccb919"

/** The support company's feedback service, which the app's Support → Give feedback starts. */
const val FEEDBACK_SERVICE_ID = "5ef1fbebe8dd85567073794d"

/** Where a company published on the server (not by a user) is held, as the owner of publicCompanies. */
const val PUBLISHED = ""

/** A company as CompanyApiDTO, with the main contact [contactId]. */
fun companyJson(id: String, name: String, contactType: String, contactStatus: String, contactId: String) = buildJsonObject {
    put("id", id)
    put("companyName", name)
    put("contactType", contactType)
    put("contactStatus", contactStatus)
    put("mainContactId", contactId)
}

/** A contact of company [companyId] as ContactApiDTO. */
fun contactJson(id: String, companyId: String, name: String, contactType: String, contactStatus: String) = buildJsonObject {
    put("id", id)
    put("companyId", companyId)
    put("companyName", name)
    put("contactType", contactType)
    put("contactStatus", contactStatus)
}

/** Publishes a company and its contacts on the server: the company search and the users it connects to find them. */
fun publishCompany(store: Store, company: JsonObject, contacts: List<JsonObject>) {
    val id = company.str("id")!!
    val at = store.now()
    store.publicContacts.values.removeIf { (owner, c) -> owner == PUBLISHED && c.str("companyId") == id }
    contacts.forEach { c -> store.publicContacts[c.str("id")!!] = PUBLISHED to stamp(c, CONTACT, at, store.publicContacts[c.str("id")]?.second) }
    store.publicCompanies[id] = PUBLISHED to stamp(company, COMPANY, at, store.publicCompanies[id]?.second)
}

/** The published company [id] and its contacts, or null. */
fun publishedCompany(store: Store, id: String): Pair<JsonObject, List<JsonObject>>? {
    val (owner, company) = store.publicCompanies[id] ?: return null
    if (owner != PUBLISHED) return null
    return company to store.publicContacts.values.filter { (o, c) -> o == PUBLISHED && c.str("companyId") == id }.map { it.second }
}

/** Connects [user] to a published company: the company (connected) and its contacts go into the user's objects. */
fun connect(store: Store, user: User, companyId: String) {
    val (company, contacts) = publishedCompany(store, companyId) ?: throw ApiError(404, "ValueNotFound", "No company $companyId")
    save(store, user, COMPANY, company.with("connected" to JsonPrimitive(true)))
    contacts.forEach { save(store, user, CONTACT, it) }
}

/** A new account's companies: its own company with its main contact, and the app's support company. */
fun createOwnCompanies(store: Store, user: User) {
    val contactId = newId()
    save(store, user, COMPANY, companyJson(user.participantId, user.username, "ME", "CUSTOM", contactId))
    save(store, user, CONTACT, contactJson(contactId, user.participantId, user.username, "ME", "CUSTOM"))
    if (publishedCompany(store, SUPPORT_COMPANY_ID) == null) {
        val supportContact = newId()
        publishCompany(store, companyJson(SUPPORT_COMPANY_ID, "Dorbenor", "COMPANY", "MANAGED", supportContact),
            listOf(contactJson(supportContact, SUPPORT_COMPANY_ID, "Dorbenor", "COMPANY", "MANAGED")))
        store.services[SUPPORT_COMPANY_ID] = listOf(service(SUPPORT_COMPANY_ID, FEEDBACK_SERVICE_ID, "Feedback",
            "Tell us what you think of the app", CreateConversationDTO().apply { title = "Feedback" }))
    }
    connect(store, user, SUPPORT_COMPANY_ID)
}

fun Routes.companyRoutes() {
    // The user's own company and its main contact, as the address screen saves them.
    route("PUT", "profile/{companyId}") { call ->
        val user = call.user
        val companyId = call.param("companyId")
        if (companyId != user.participantId) throw ApiError(403, "ACTION_NOT_ALLOWED", "Not your company")
        val request = call.jsonBody()
        val company = request["company"] as? JsonObject ?: throw ApiError(400, "RequiredParameterMissing", "No company given")
        val contact = request["contact"] as? JsonObject ?: throw ApiError(400, "RequiredParameterMissing", "No contact given")
        val contactId = contact.str("id") ?: throw ApiError(400, "RequiredParameterMissing", "The contact has no id")
        val own = user.of(CONTACT)[contactId]?.json
        if (own != null && own.str("companyId") != companyId) throw ApiError(403, "ACTION_NOT_ALLOWED", "Not a contact of your company")
        jsonReply(buildJsonObject {
            put("company", save(call.store, user, COMPANY, company.with("id" to JsonPrimitive(companyId))))
            put("contact", save(call.store, user, CONTACT, contact.with("companyId" to JsonPrimitive(companyId))))
        })
    }
}

// Stand-in server (see ApiServer.kt): its in-memory data, per user, kept as JSON objects by type and id.
package server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull
import java.security.SecureRandom
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.concurrent.atomic.AtomicInteger

/** The sync types by the base of their rest API, in the client's sync order. */
val REST_TYPES = linkedMapOf(
    "contacts" to "ContactApiDTO",
    "reminders" to "ReminderApiDTO",
    "tags" to "TagApiDTO",
    "companies" to "CompanyApiDTO",
    "fileeeboxes" to "DorbenorBoxDTO",
    "settings" to "SettingApiDTO",
    "document-types" to "DocumentTypeApiDTO",
    "document-type-schemes" to "DocumentTypeSchemeDTO",
    "feature-licenses" to "FeatureLicense",
    "company-connection-settings" to "CompanyConnectionSettingDTO",
    "documents" to "DocumentApiDTO",
    "conversations" to "ConversationDTO",
    "foreign-accounts" to "ForeignAccountDTO",
)

/** The polymorphic "type" of the objects that this server creates itself. */
const val DOCUMENT = "DocumentApiDTO"
const val BOX = "DorbenorBoxDTO"
const val CONVERSATION = "ConversationDTO"
const val TAG = "TagApiDTO"
val SERIAL_NAMES = mapOf(
    DOCUMENT to "io.dorbenor.shared.domain.dtos.DocumentApiDTO",
    BOX to "io.dorbenor.shared.domain.dtos.DorbenorBoxDTO",
    CONVERSATION to "io.dorbenor.shared.domain.dtos.communication.ConversationDTO",
    COMPANY to "io.dorbenor.shared.domain.dtos.CompanyApiDTO",
    CONTACT to "io.dorbenor.shared.domain.dtos.ContactApiDTO",
)

/** One stored object; a conversation's entry is shared by the stores of all its member users. */
class Entry(var json: JsonObject, var modified: Long)

/** A stored page file; a page of an uploaded PDF keeps the PDF and its page index. */
class PageFile(val bytes: ByteArray, val contentType: String, val fileName: String, val pdfPage: Int?)

class User(val id: String, val username: String, val participantId: String, val created: Long) {
    var modified = created
    var version = 1L
    var dorbenorEmail = ""
    var language: JsonElement? = null
    val accountStatusId = newId()
    val objects = HashMap<String, LinkedHashMap<String, Entry>>()
    val tombstones = HashMap<String, HashMap<String, Long>>()
    /** Deleted documents, until restored or deleted for good. */
    val trash = LinkedHashMap<String, Entry>()
    val pages = HashMap<String, PageFile>()
    var icalToken: String? = null
    /** The team whose member the user is, on whose account it works once signed in. */
    var team: User? = null
    /** The month whose monthly licences [objects] hold. */
    var licenseMonth: java.time.YearMonth? = null

    fun of(type: String): LinkedHashMap<String, Entry> = objects.getOrPut(type) { LinkedHashMap() }

    fun put(type: String, id: String, entry: Entry) {
        of(type)[id] = entry
        tombstones[type]?.remove(id)
    }

    fun remove(type: String, id: String, at: Long) {
        of(type).remove(id)
        tombstones.getOrPut(type) { HashMap() }[id] = at
    }
}

class Invitation(val token: String, val conversationId: String, var participantId: String, val inviterUserId: String)

class Store {
    /** Users by user name; a team's account by its company's id. */
    val users = LinkedHashMap<String, User>()
    /** One-time tokens from the sign-in page, to user names. */
    val loginTokens = HashMap<String, String>()
    /** Web app tokens to (user id, time made): each signs its user in until SHORT_TOKEN_LIFE has passed, reloads included. */
    val shortTokens = HashMap<String, Pair<String, Long>>()
    /** Bearer tokens to user ids. */
    val sessions = HashMap<String, String>()
    /** Push tokens by bearer token, as registered. */
    val pushTokens = HashMap<String, JsonObject>()
    /** Open syncs to user ids. */
    val syncs = HashMap<String, String>()
    val invitations = HashMap<String, Invitation>()
    /** Share-link tokens to (user id, document ids). */
    val shares = HashMap<String, Pair<String, List<String>>>()
    /** Public profiles, by id, with the owning user's id. */
    val publicCompanies = LinkedHashMap<String, Pair<String, JsonObject>>()
    val publicContacts = LinkedHashMap<String, Pair<String, JsonObject>>()
    /** Company logos (PNG) by company id. */
    val logos = HashMap<String, ByteArray>()
    /** The services of published companies, by company id. */
    val services = LinkedHashMap<String, List<Service>>()
    /** What the e-mail and SMS stand-in would have sent. */
    val outbox = ArrayList<String>()
    private var lastTime = 0L

    /** Server time in ms; strictly increasing, so changes after a sync's start sort after it. */
    fun now(): Long {
        lastTime = maxOf(System.currentTimeMillis(), lastTime + 1)
        return lastTime
    }

    fun userForSession(token: String): User? = sessions[token]?.let { id -> users.values.firstOrNull { it.id == id } }

    fun userById(id: String): User? = users.values.firstOrNull { it.id == id }

    fun userByParticipant(participantId: String): User? = users.values.firstOrNull { it.participantId == participantId }
}

private val random = SecureRandom()
private val counter = AtomicInteger(random.nextInt())

/** A new 24-hex object id: seconds, then random and counter bytes. */
fun newId(): String {
    val seconds = (System.currentTimeMillis() / 1000).toInt()
    val bytes = ByteArray(8).also { random.nextBytes(it) }
    val count = counter.incrementAndGet()
    return "%08x".format(seconds) + bytes.take(4).joinToString("") { "%02x".format(it) } + "%08x".format(count)
}

fun newToken(): String = ByteArray(24).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

private val TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)

fun formatTime(ms: Long): String = TIME_FORMAT.format(Instant.ofEpochMilli(ms))

/** Reads the client's DateTime: yyyy-MM-ddTHH:mm:ss.SSS with Z, +hh:mm, +hhmm, a zone name or nothing. */
fun parseTime(text: String): Long? {
    val m = Regex("""(\d{4}-\d{2}-\d{2})(?:T(\d{2}:\d{2}(?::\d{2})?(?:\.\d{1,9})?))?\s*(.*)""").matchEntire(text.trim()) ?: return null
    val local = LocalDateTime.parse(m.groupValues[1] + "T" + m.groupValues[2].ifEmpty { "00:00" })
    val zone = m.groupValues[3]
    val offset = when {
        zone.isEmpty() || zone in listOf("Z", "UTC", "GMT") -> ZoneOffset.UTC
        else -> runCatching { ZoneOffset.of(zone.removePrefix("UTC").removePrefix("GMT").let { if (it.length == 5 && ':' !in it) it.substring(0, 3) + ":" + it.substring(3) else it }) }.getOrNull() ?: return null
    }
    return OffsetDateTime.of(local, offset).toInstant().toEpochMilli()
}

fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.contentOrNull

fun JsonObject.bool(key: String): Boolean? = (this[key] as? JsonPrimitive)?.booleanOrNull

fun JsonObject.long(key: String): Long? = (this[key] as? JsonPrimitive)?.longOrNull

fun JsonObject.array(key: String): List<JsonElement> = (this[key] as? JsonArray) ?: emptyList()

fun JsonObject.with(vararg pairs: Pair<String, JsonElement>): JsonObject = JsonObject(this + pairs)

fun JsonObject.without(key: String): JsonObject = JsonObject(this - key)

/**
 * An object as stored: "type" first (as given, else the server's name for [type]), created kept, modified
 * set to [at] and version one past both the stored and the sent version.
 */
fun stamp(obj: JsonObject, type: String, at: Long, stored: JsonObject?): JsonObject {
    val typeName = obj["type"] ?: SERIAL_NAMES[type]?.let { JsonPrimitive(it) }
    val version = maxOf(stored?.long("version") ?: 0, obj.long("version") ?: 0) + 1
    val created = stored?.get("created") ?: obj["created"] ?: JsonPrimitive(formatTime(at))
    return JsonObject((typeName?.let { mapOf("type" to it) } ?: emptyMap()) + obj.without("type") + mapOf(
        "created" to created,
        "modified" to JsonPrimitive(formatTime(at)),
        "version" to JsonPrimitive(version),
        "deleted" to JsonPrimitive(obj.bool("deleted") ?: false),
    ))
}

/** Stores a changed object of [user] (all members see a shared conversation entry change). */
fun save(store: Store, user: User, type: String, obj: JsonObject): JsonObject {
    val id = obj.str("id") ?: throw ApiError(400, "ParameterInvalid", "The object has no id")
    val at = store.now()
    val entry = user.of(type)[id]
    val stamped = stamp(if (type == TAG) obj.with("documentCounter" to JsonPrimitive(tagCounts(user)[id] ?: 0)) else obj, type, at, entry?.json)
    if (entry != null) {
        entry.json = stamped
        entry.modified = at
    } else {
        user.put(type, id, Entry(stamped, at))
    }
    if (type == DOCUMENT) countTags(store, user)
    return stamped
}

/** The number of the user's documents (the bin's aside) whose tagIds attribute holds each tag, by tag id. */
private fun tagCounts(user: User): Map<String, Int> = user.of(DOCUMENT).values
    .flatMap { document -> (attributeValue(document.json, "tagIds") as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.contentOrNull }.distinct() }
    .groupingBy { it }.eachCount()

/** Saves each tag whose documentCounter no longer matches its documents, so that the next sync brings its count. */
private fun countTags(store: Store, user: User) {
    val counts = tagCounts(user)
    user.of(TAG).values.map { it.json }
        .filter { it.long("documentCounter") != (counts[it.str("id")] ?: 0).toLong() }
        .forEach { save(store, user, TAG, it) }
}

/** Deletes an object of [user]: documents go to the trash; others leave a tombstone only. */
fun delete(store: Store, user: User, type: String, id: String): JsonObject? {
    val entry = user.of(type)[id] ?: return null
    val at = store.now()
    val deleted = stamp(entry.json.with("deleted" to JsonPrimitive(true)), type, at, entry.json)
    if (type == DOCUMENT) user.trash[id] = Entry(deleted, at)
    user.remove(type, id, at)
    if (type == DOCUMENT) countTags(store, user)
    return deleted
}

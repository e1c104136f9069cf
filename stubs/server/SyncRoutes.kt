// Stand-in server (see ApiServer.kt): the sync protocol (initialize, update, end) and the per-type queries.
package server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

fun Routes.syncRoutes() {
    route("POST", "sync-api/initialize") { call ->
        val user = call.user
        val request = call.jsonBody()
        refillLicenses(call.store, user)
        val lastModified = request.str("lastModified")?.let { parseTime(it) ?: throw ApiError(400, "ParameterInvalid", "Bad lastModified") }
        val types = request.array("syncTypes").mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
            .filter { it in REST_TYPES.values }.ifEmpty { REST_TYPES.values.toList() }
        val next = call.store.now()
        val syncId = newId()
        call.store.syncs[syncId] = user.id
        jsonReply(buildJsonObject {
            put("syncId", syncId)
            putJsonObject("changes") {
                for (type in types) putJsonObject(type) {
                    putJsonArray("changedIds") {
                        user.of(type).forEach { (id, e) -> if (lastModified == null || e.modified > lastModified) add(JsonPrimitive(id)) }
                    }
                    putJsonArray("deletedIds") {
                        user.tombstones[type]?.forEach { (id, at) -> if (lastModified == null || at > lastModified) add(JsonPrimitive(id)) }
                    }
                }
            }
            put("nextLastModified", formatTime(next))
            put("user", userJson(call.person, call.person.team))
            // A team's member acts as the participant of its member company.
            call.person.team?.let { put("actingUser", userJson(call.person, null).with("id" to JsonPrimitive(call.person.participantId))) }
            put("accountStatus", accountStatusJson(user))
        })
    }

    route("POST", "sync-api/update") { call ->
        val user = call.user
        val request = call.jsonBody()
        openSync(call, request)
        val type = request.str("syncType")?.takeIf { it in REST_TYPES.values }
            ?: throw ApiError(400, "ParameterInvalid", "Unknown syncType ${request["syncType"]}")
        val accepted = ArrayList<JsonElement>()
        val rejected = LinkedHashMap<String, JsonElement>()
        for (element in request.array("data")) {
            val obj = element as? JsonObject
            val id = obj?.str("id") ?: continue
            val deleted = obj.bool("deleted") == true
            val stored = user.of(type)[id]
            when {
                // licences are the server's: a client's change is refused and the server's copy sent back
                type == LICENSE -> rejected[id] = reject("INVALID", stored?.json)
                // deleted here since the client's last sync: the client drops its copy
                stored == null && user.tombstones[type]?.containsKey(id) == true ->
                    if (deleted) accepted += obj else rejected[id] = reject("CONFLICT", null)
                deleted && stored == null -> accepted += obj
                deleted -> accepted += delete(call.store, user, type, id)!!
                type == CONVERSATION && stored == null -> accepted += inSpaces(call.store, user, save(call.store, user, type, startedByUser(obj, user)))
                type == CONVERSATION -> accepted += inSpaces(call.store, user, save(call.store, user, type, changedByUser(obj, user)))
                type == DOCUMENT -> accepted += save(call.store, user, type, withShares(call.store, user, obj))
                else -> accepted += save(call.store, user, type, obj)
            }
        }
        jsonReply(buildJsonObject {
            put("acceptedObjects", JsonArray(accepted))
            put("rejectedIds", JsonObject(rejected))
        })
    }

    route("POST", "sync-api/end") { call ->
        call.user
        val syncId = openSync(call, call.jsonBody())
        call.store.syncs.remove(syncId)
        jsonReply(buildJsonObject { put("syncId", syncId) })
    }

    for ((base, type) in REST_TYPES) {
        route("POST", "$base/rest/query") { call ->
            val user = call.user
            jsonReply(query(call.jsonBody(), user.of(type).values.map { it.json }))
        }
    }
    route("POST", "deleted-documents/list") { call -> jsonReply(query(call.jsonBody(), call.user.trash.values.map { it.json })) }
}

private fun reject(reason: String, replacement: JsonObject?) = buildJsonObject {
    put("reason", reason)
    put("replacement", replacement ?: JsonNull)
}

private fun openSync(call: Call, request: JsonObject): String {
    val syncId = request.str("syncId") ?: throw ApiError(400, "RequiredParameterMissing", "No syncId given")
    if (call.store.syncs[syncId] != call.user.id) throw ApiError(400, "InvalidRequest", "No open sync $syncId")
    return syncId
}

/**
 * Runs a QueryRequest: criteria (field and value each as {serializeInformation, value}), sortOrder, start,
 * limit and onlyIds; answers a PagingList of the objects, or of {id, version} with onlyIds.
 */
fun query(request: JsonObject, objects: List<JsonObject>): JsonObject {
    var rows = objects
    for (c in request.array("criteria")) {
        val criterion = c as? JsonObject ?: throw ApiError(400, "InvalidQuery", "Bad criterion $c")
        val field = fieldName(criterion["field"])
        val operator = criterion.str("operator")
        val value = criterion["value"].let { if (it is JsonObject && "serializeInformation" in it) it["value"] else it } ?: JsonNull
        rows = rows.filter { obj ->
            when (operator) {
                "IN" -> (value as? JsonArray)?.any { matches(fieldValue(obj, field), it) } ?: false
                "EQ" -> matches(fieldValue(obj, field), value)
                "FUZZY" -> (value as? JsonPrimitive)?.contentOrNull?.let { text -> fullText(obj).any { it.contains(text, ignoreCase = true) } } ?: false
                else -> throw ApiError(400, "InvalidQuery", "Unsupported operator $operator")
            }
        }
    }
    (request["sortOrder"] as? JsonArray)?.reversed()?.forEach { s ->
        val order = s as? JsonObject ?: return@forEach
        val field = fieldName(order["baseAttribute"])
        val comparator = Comparator<JsonObject> { a, b -> compareValues(sortKey(fieldValue(a, field)), sortKey(fieldValue(b, field))) }
        rows = rows.sortedWith(if (order.bool("descending") == true) comparator.reversed() else comparator)
    }
    val total = rows.size
    val start = request.long("start")?.toInt()?.coerceAtLeast(0) ?: 0
    val limit = request.long("limit")?.toInt() ?: Int.MAX_VALUE
    val page = rows.drop(start).take(limit)
    return pagingList(
        if (request.bool("onlyIds") == true) page.map { buildJsonObject { put("id", it["id"] ?: JsonNull); put("version", it["version"] ?: JsonPrimitive(0)) } } else page,
        total
    )
}

/** "SimpleClassName:CONSTANT", from {serializeInformation, value} or a plain string. */
private fun fieldName(element: JsonElement?): String {
    val value = if (element is JsonObject) element["value"] else element
    return (value as? JsonPrimitive)?.contentOrNull ?: throw ApiError(400, "InvalidQuery", "Bad field $element")
}

/** API paths of the fields the client queries where the JSON key differs from the constant's name. */
private val FIELD_PATHS = mapOf("EntityObjectField:ID" to "id", "ContactField:COMPANY" to "companyId")

/** The value of a field: a top-level key, or the value of the attribute of that name (a DocumentField). */
private fun fieldValue(obj: JsonObject, field: String): JsonElement? {
    val key = FIELD_PATHS[field] ?: field.substringAfter(':').substringAfterLast("__").lowercase()
        .split('_').mapIndexed { i, part -> if (i == 0) part else part.replaceFirstChar { it.uppercase() } }.joinToString("")
    return obj[key] ?: attributeValue(obj, key)
}

/** The value of the attribute [key] of a document, or null. */
fun attributeValue(document: JsonObject, key: String): JsonElement? =
    (((document["attributes"] as? JsonObject)?.get("data") as? JsonObject)?.get(key) as? JsonObject)?.get("value")

private fun matches(a: JsonElement?, b: JsonElement): Boolean =
    (a as? JsonPrimitive)?.contentOrNull != null && (a as JsonPrimitive).contentOrNull == (b as? JsonPrimitive)?.contentOrNull

private fun sortKey(value: JsonElement?): Comparable<*>? {
    val p = value as? JsonPrimitive ?: return null
    return if (p.isString) p.contentOrNull?.lowercase() else p.doubleOrNull ?: p.contentOrNull
}

private val NOT_TEXT = setOf("id", "type", "created", "modified", "source", "attributeGroup", "enumClassName")

/** All texts of an object and its attributes, for the full-text search. */
private fun fullText(element: JsonElement): List<String> = when (element) {
    is JsonObject -> element.filterKeys { it !in NOT_TEXT }.values.flatMap { fullText(it) }
    is JsonArray -> element.flatMap { fullText(it) }
    is JsonPrimitive -> if (element.isString) listOf(element.content) else emptyList()
}

// Stand-in server (see ApiServer.kt): document upload, page images, PDFs, trash, share links, member access.
// The analysis of an upload (OCR, classification) happens outside the real server; here it only marks the
// document CLASSIFIED and keeps what the client sent.
package server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

/** One part of a multipart/form-data body. */
class Part(val name: String?, val fileName: String?, val contentType: String?, val data: ByteArray)

fun parseMultipart(contentType: String?, body: ByteArray): List<Part> {
    val boundary = contentType?.split(';')?.map { it.trim() }?.firstOrNull { it.startsWith("boundary=") }
        ?.removePrefix("boundary=")?.trim('"') ?: throw ApiError(400, "InvalidRequest", "Not a multipart body")
    val text = String(body, Charsets.ISO_8859_1)
    val delimiter = "--$boundary"
    val parts = ArrayList<Part>()
    var pos = text.indexOf(delimiter)
    while (pos >= 0) {
        val start = pos + delimiter.length
        if (text.startsWith("--", start)) break
        val next = text.indexOf("\r\n$delimiter", start)
        if (next < 0) break
        val raw = text.substring(start, next).removePrefix("\r\n")
        val split = raw.indexOf("\r\n\r\n")
        val headerText = if (split >= 0) raw.substring(0, split) else raw
        val data = if (split >= 0) raw.substring(split + 4).toByteArray(Charsets.ISO_8859_1) else ByteArray(0)
        var name: String? = null
        var fileName: String? = null
        var type: String? = null
        for (line in headerText.split("\r\n")) {
            val key = line.substringBefore(':').trim().lowercase()
            val value = line.substringAfter(':', "").trim()
            if (key == "content-type") type = value
            if (key == "content-disposition") for (param in value.split(';').map { it.trim() }) {
                val k = param.substringBefore('=').trim().lowercase()
                val v = param.substringAfter('=', "").trim().trim('"')
                if (k == "name") name = v
                if (k == "filename") fileName = v
            }
        }
        parts += Part(name, fileName, type, data)
        pos = next + 2
    }
    return parts
}

private fun isPdf(part: Part) = part.contentType?.startsWith("application/pdf") == true ||
    (part.fileName ?: part.name ?: "").endsWith(".pdf", ignoreCase = true)

private fun imageType(part: Part): String? {
    val name = (part.fileName ?: part.name ?: "").lowercase()
    return part.contentType?.takeIf { it.startsWith("image/") }
        ?: when {
            name.endsWith(".jpg") || name.endsWith(".jpeg") -> "image/jpeg"
            name.endsWith(".png") -> "image/png"
            else -> null
        }
}

private fun documentOf(user: User, id: String) = user.of(DOCUMENT)[id]?.json ?: throw ApiError(404, "ValueNotFound", "No document $id")

/**
 * [doc] with what the server alone keeps: the ids of the share links that hold it (its ShareInformation) and, once
 * stored, the spaces that it lies in (sharedSpaceIds, which the conversations' messages decide: [inSpaces]).
 */
fun withShares(store: Store, user: User, doc: JsonObject): JsonObject = doc.with("shareInformation" to buildJsonObject {
    put("shareIds", JsonArray(store.shares.filterValues { it.first == user.id && doc.str("id") in it.second }.keys.map { JsonPrimitive(it) }))
}).let { d -> doc.str("id")?.let { user.of(DOCUMENT)[it] }?.json?.get("sharedSpaceIds")?.let { d.with("sharedSpaceIds" to it) } ?: d }

/** Saved [conversation]: the user's documents that its messages share lie in it (its id among their sharedSpaceIds), the others not. */
fun inSpaces(store: Store, user: User, conversation: JsonObject): JsonObject {
    val space = JsonPrimitive(conversation.str("id"))
    val shared = sharedDocumentIds(conversation)
    for (doc in user.of(DOCUMENT).values.map { it.json }) {
        val spaces = doc.array("sharedSpaceIds").filter { it != space } + listOfNotNull(space.takeIf { doc.str("id") in shared })
        if (spaces.toSet() != doc.array("sharedSpaceIds").toSet()) save(store, user, DOCUMENT, doc.with("sharedSpaceIds" to JsonArray(spaces)))
    }
    return conversation
}

private fun pageIds(doc: JsonObject) = doc.array("pages").mapNotNull { (it as? JsonObject)?.str("id") }

fun Routes.documentRoutes() {
    route("POST", "documents/rest") { call ->
        val user = call.user
        val parts = parseMultipart(call.header("Content-Type"), call.body)
        val documentPart = parts.firstOrNull { it.name == "document" } ?: throw ApiError(400, "RequiredParameterMissing", "No document part")
        val document = try {
            json.parseToJsonElement(documentPart.data.toString(Charsets.UTF_8)) as JsonObject
        } catch (e: Exception) {
            throw ApiError(400, "ParameterInvalid", "The document part is not a JSON object")
        }
        val id = document.str("id") ?: newId()
        user.of(DOCUMENT)[id]?.let { return@route jsonReply(it.json) }  // sent again: already stored
        val files = parts.filter { it !== documentPart }
        if (files.isEmpty()) throw ApiError(400, "NoFileSpecified", "No page files")
        val sentPages = document.array("pages").mapNotNull { it as? JsonObject }
        val pages = ArrayList<PageFile>()
        for (file in files) {
            if (file.data.isEmpty()) throw ApiError(400, "FilesizeWasZero", "Empty file ${file.fileName}")
            val fileName = file.fileName ?: file.name ?: "page"
            if (isPdf(file)) {
                val count = try { Pdf.pageCount(file.data) } catch (e: Exception) { throw ApiError(400, "CorruptedUpload", "Unreadable PDF $fileName") }
                for (i in 0 until count) pages += PageFile(file.data, "application/pdf", fileName, i)
            } else {
                val type = imageType(file) ?: throw ApiError(415, "UNSUPPORTED_FILE_TYPE", "Unsupported file $fileName")
                pages += PageFile(file.data, type, fileName, null)
            }
        }
        // A user's own upload counts against the account's document licences; one into a space doesn't.
        val box = ((document["attributes"] as? JsonObject)?.get("data") as? JsonObject)?.get("dorbenorBoxId") != null
        if (document.array("sharedSpaceIds").isEmpty() && !consumeUpload(call.store, user, box))
            throw ApiError(402, "TooManyDocuments", "The account has no documents left to upload this month")
        val pageJson = pages.mapIndexed { i, page ->
            val pageId = sentPages.getOrNull(i)?.str("id")?.takeIf { it !in user.pages } ?: newId()
            user.pages[pageId] = page
            buildJsonObject {
                put("id", pageId)
                put("contentVersion", 1)
                put("imageVersion", 1)
                sentPages.getOrNull(i)?.get("rotation")?.let { put("rotation", it) }
            }
        }
        var attributes = document["attributes"] as? JsonObject ?: buildJsonObject { put("type", "COMPOSED"); put("attributeGroup", "COMPOSED") }
        val data = attributes["data"] as? JsonObject ?: JsonObject(emptyMap())
        val title = (data["title"] as? JsonObject)?.str("value")
        if (title.isNullOrBlank()) {
            val name = files.first().let { it.fileName ?: it.name ?: "Document" }.substringBeforeLast('.').take(200).ifBlank { "Document" }
            attributes = attributes.with("data" to data.with("title" to buildJsonObject {
                put("type", "TEXT")
                put("modified", formatTime(call.store.now()))
                put("value", name)
                put("source", "SYSTEM")
            }))
        }
        val stored = save(call.store, user, DOCUMENT, document.with(
            "id" to JsonPrimitive(id),
            "pages" to JsonArray(pageJson),
            "attributes" to attributes,
            "status" to JsonPrimitive("CLASSIFIED"),
            "deleted" to JsonPrimitive(false),
        ))
        // Scanned into one of the user's boxes: it is filed into the box.
        ((data["dorbenorBoxId"] as? JsonObject)?.str("value"))?.let { user.of(BOX)[it] }?.let { fileIntoBox(call.store, user, it.json, stored) }
        jsonReply(stored)
    }

    // OCR/analysis stand-in: marks the document classified again.
    route("POST", "documents/rest/{id}/reanalyze") { call ->
        val user = call.user
        val doc = documentOf(user, call.param("id"))
        jsonReply(save(call.store, user, DOCUMENT, doc.with("status" to JsonPrimitive("CLASSIFIED"))))
    }

    route("GET", "pages/{id}/image") { call ->
        val page = call.user.pages[call.param("id")] ?: throw ApiError(404, "ValueNotFound", "No page ${call.param("id")}")
        val pdfPage = page.pdfPage
        if (pdfPage == null) Reply(200, page.contentType, page.bytes)
        else Reply(200, "image/png", Pdf.renderPage(page.bytes, pdfPage, if (call.query["size"] == "original") 150f else 72f))
    }

    route("GET", "documents/{id}/pdf") { call ->
        val user = call.user
        val doc = documentOf(user, call.param("id"))
        Reply(200, "application/pdf", Pdf.build(pageIds(doc).map { user.pages[it] ?: throw ApiError(404, "ValueNotFound", "Page $it has no file") }))
    }

    route("POST", "documents/rest/share") { call ->
        val user = call.user
        val ids = call.query["documentIds"].orEmpty().split(',').filter { it.isNotEmpty() }
        if (ids.isEmpty()) throw ApiError(400, "RequiredParameterMissing", "No documentIds given")
        ids.forEach { documentOf(user, it) }
        val token = newToken()
        call.store.shares[token] = user.id to ids
        ids.forEach { save(call.store, user, DOCUMENT, withShares(call.store, user, documentOf(user, it))) }
        jsonReply(buildJsonObject { put("link", "${call.baseUrl}/shared/$token") })
    }
    route("POST", "documents/rest/{id}/unshare") { call ->
        val user = call.user
        val id = call.param("id")
        val doc = documentOf(user, id)
        // The document leaves the user's links; a link with no document left is gone.
        call.store.shares.replaceAll { _, share -> if (share.first == user.id) share.first to share.second - id else share }
        call.store.shares.values.removeIf { it.second.isEmpty() }
        save(call.store, user, DOCUMENT, withShares(call.store, user, doc))
        noContent()
    }
    // The share link: the shared documents as one PDF, for anyone with the link.
    route("GET", "shared/{token}") { call ->
        val (userId, ids) = call.store.shares[call.param("token")] ?: throw ApiError(404, "ShareNotFoundOrInvalid", "No such share")
        val user = call.store.userById(userId)!!
        val pages = ids.mapNotNull { user.of(DOCUMENT)[it]?.json }.flatMap { pageIds(it) }.mapNotNull { user.pages[it] }
        if (pages.isEmpty()) throw ApiError(404, "ShareNotFoundOrInvalid", "The shared documents are gone")
        Reply(200, "application/pdf", Pdf.build(pages))
    }

    // A member (participant id) may read a document that is the member's own or lies in a space (conversation)
    // that the member takes part in, and may change it only when it is the member's own.
    route("GET", "documents/rest/{id}/member-access/{memberId}") { call ->
        val user = call.user
        val doc = documentOf(user, call.param("id"))
        val member = call.param("memberId").lowercase()
        val owner = (doc["owner"] as? JsonObject)?.str("id")?.lowercase() ?: user.participantId
        val spaces = doc.array("sharedSpaceIds").mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
        val inSpace = spaces.any { space ->
            user.of(CONVERSATION)[space]?.json?.array("participants")?.any { (it as? JsonObject)?.str("id")?.lowercase() == member } == true
        }
        jsonReply(buildJsonObject {
            put("readAccess", member == owner || inSpace)
            put("writeAccess", member == owner)
        })
    }

    route("POST", "deleted-documents/{id}/restore") { call ->
        val user = call.user
        val id = call.param("id")
        val entry = user.trash.remove(id) ?: throw ApiError(404, "ValueNotFound", "No deleted document $id")
        jsonReply(save(call.store, user, DOCUMENT, entry.json.with("deleted" to JsonPrimitive(false))))
    }
    route("DELETE", "deleted-documents/{id}/delete-permanently") { call ->
        val user = call.user
        val entry = user.trash.remove(call.param("id")) ?: throw ApiError(404, "ValueNotFound", "No deleted document ${call.param("id")}")
        pageIds(entry.json).forEach { user.pages.remove(it) }
        noContent()
    }
    route("DELETE", "deleted-documents/delete-permanently-all") { call ->
        val user = call.user
        user.trash.values.forEach { e -> pageIds(e.json).forEach { user.pages.remove(it) } }
        user.trash.clear()
        noContent()
    }
}

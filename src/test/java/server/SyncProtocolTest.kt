package server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/** The sync protocol over HTTP: a change uploaded in one sync is listed and served in the next, then its deletion. */
class SyncProtocolTest {
    private val server = ApiServer()
    private val http = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NEVER).build()
    private lateinit var token: String

    @Before
    fun signIn() {
        server.start()
        val page = http.send(HttpRequest.newBuilder(URI("${server.loginWidgetUrl}/submit?username=alice&redirect=dorbenor%3A%2F%2Fapp.test")).build(),
            HttpResponse.BodyHandlers.ofString())
        val oneTimeToken = page.headers().firstValue("Location").get().substringAfter("dorbenor://app.test/login/external/email?token=")
        token = post("users/token/login", """{"token":"$oneTimeToken","clientId":"c","clientSecret":"s","deviceId":"d"}""").text("token")
    }

    @After
    fun stop() = server.stop()

    @Test
    fun changesSinceLastModified() {
        val first = post("sync-api/initialize", """{"batchSize":100,"syncTypes":["TagApiDTO"]}""")
        assertEquals(JsonArray(emptyList()), first.changes("TagApiDTO", "changedIds"))
        val tag = """{"type":"io.dorbenor.shared.domain.dtos.TagApiDTO","id":"65f0a0000000000000000001","name":"Bills"}"""
        val accepted = post("sync-api/update", """{"syncId":"${first.text("syncId")}","syncType":"TagApiDTO","data":[$tag]}""")["acceptedObjects"]!!.jsonArray
        assertEquals("1", accepted.single().jsonObject["version"]!!.jsonPrimitive.content)
        post("sync-api/end", """{"syncId":"${first.text("syncId")}"}""")

        val second = post("sync-api/initialize", """{"syncTypes":["TagApiDTO"],"lastModified":"${first.text("nextLastModified")}"}""")
        assertEquals("65f0a0000000000000000001", second.changes("TagApiDTO", "changedIds").single().jsonPrimitive.content)
        val rows = post("tags/rest/query", """{"criteria":[{"field":{"serializeInformation":{"type":"Enum"},"value":"EntityObjectField:ID"},
            "operator":"IN","optional":false,"value":{"serializeInformation":{"type":"List","collectionSerializeInformation":{"type":"String"}},
            "value":["65f0a0000000000000000001"]}}],"onlyIds":false}""")["rows"]!!.jsonArray
        assertEquals("Bills", rows.single().jsonObject.text("name"))
        post("sync-api/update", """{"syncId":"${second.text("syncId")}","syncType":"TagApiDTO","data":[${tag.dropLast(1)},"deleted":true}]}""")
        post("sync-api/end", """{"syncId":"${second.text("syncId")}"}""")

        val third = post("sync-api/initialize", """{"syncTypes":["TagApiDTO"],"lastModified":"${second.text("nextLastModified")}"}""")
        assertEquals(JsonArray(emptyList()), third.changes("TagApiDTO", "changedIds"))
        assertEquals("65f0a0000000000000000001", third.changes("TagApiDTO", "deletedIds").single().jsonPrimitive.content)
    }

    private fun post(path: String, body: String): JsonObject {
        val response = http.send(HttpRequest.newBuilder(URI("${server.baseUrl}/$path"))
            .header("Content-Type", "application/json")
            .apply { if (::token.isInitialized) header("Authorization", "Bearer $token") }
            .POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString())
        assertEquals(response.body(), 200, response.statusCode())
        return json.parseToJsonElement(response.body()).jsonObject
    }

    private fun JsonObject.text(key: String) = this[key]!!.jsonPrimitive.content

    private fun JsonObject.changes(type: String, key: String) = this["changes"]!!.jsonObject[type]!!.jsonObject[key]!!.jsonArray
}

package server

import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import start.ServerUser

/**
 * The rule that uploads rest on: an unpaid account uploads the documents of its month, each counted in its
 * licences, and then the server refuses an upload with the app's document-limit answer (402).
 */
class UploadLicenceTest {
    @Test
    fun unpaidAccountUploadsItsMonthlyDocumentsThenIsRefused() {
        val user = ServerUser("ulla")
        repeat(10) { user.upload("Page$it.png", ServerUser.PNG) }
        val monthly = user.list("feature-licenses").single { it["id"]?.jsonPrimitive?.content == "MONTHLY_DOCUMENTS" }
        assertEquals(10, monthly["used"]!!.jsonPrimitive.content.toInt())
        val refused = assertThrows(IllegalStateException::class.java) { user.upload("Page10.png", ServerUser.PNG) }
        assertTrue(refused.message, refused.message!!.contains("TooManyDocuments"))
        assertEquals(10, user.list("documents").size)
    }
}

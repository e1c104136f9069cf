package com.dorbenor.android

import android.widget.TextView
import com.dorbenor.android.simpleimport.R
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import start.Phone
import start.apiServerUrl
import start.walkToDashboard
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/**
 * The app from its launcher, as a new user: splash, the sign-in page, the token login, the initial
 * sync and the dashboard, which lists the documents that the server holds for the user.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LauncherToDashboardTest {
    @Test
    fun newUserSignsInAndSeesTheirDocumentsOnTheDashboard() {
        val session = signIn("dora")
        upload(session, "Lease.png")
        upload(session, "Invoice.png")

        val phone = Phone()
        val dashboard = phone.walkToDashboard("dora")

        val titles = { Phone.views(dashboard.window.decorView).filter { it.id == R.id.text_title && it.isShown }
            .map { (it as TextView).text.toString() }.sorted().toList() }
        phone.runUntil { titles().size >= 2 }
        assertEquals(listOf("Invoice", "Lease"), titles())
    }

    companion object {
        private val http = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NEVER).build()

        /** The client reads the server's URLs when the application starts, before a test runs. */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            apiServerUrl()
        }

        /** The server's own calls: the sign-in page's submit, then the token login; answers the session token. */
        fun signIn(user: String): String {
            val server = apiServerUrl()
            val redirect = send(HttpRequest.newBuilder(URI("$server/login-widget/submit?redirect=dorbenor%3A%2F%2F&username=$user")))
            val token = redirect.headers().firstValue("Location").get().substringAfter("token=")
            val login = send(HttpRequest.newBuilder(URI("$server/users/token/login")).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString("""{"token":"$token"}""")))
            return Regex("\"token\":\"([^\"]+)\"").find(login.body())!!.groupValues[1]
        }

        /** An upload as `curl -F 'document={}' -F 'page=@<file>'`: the server names the document after the file. */
        fun upload(session: String, fileName: String) {
            val boundary = "----page"
            val body = ("--$boundary\r\nContent-Disposition: form-data; name=\"document\"\r\n\r\n{}\r\n" +
                "--$boundary\r\nContent-Disposition: form-data; name=\"page\"; filename=\"$fileName\"\r\nContent-Type: image/png\r\n\r\n")
                .toByteArray() + PNG + "\r\n--$boundary--\r\n".toByteArray()
            val reply = send(HttpRequest.newBuilder(URI("${apiServerUrl()}/documents/rest")).header("Authorization", "Bearer $session")
                .header("Content-Type", "multipart/form-data; boundary=$boundary").POST(HttpRequest.BodyPublishers.ofByteArray(body)))
            assertEquals(reply.body(), 200, reply.statusCode())
        }

        fun send(request: HttpRequest.Builder): HttpResponse<String> = http.send(request.build(), HttpResponse.BodyHandlers.ofString())

        /** A 1x1 PNG. */
        val PNG = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")
    }
}

package com.dorbenor.android

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.dorbenor.android.simpleimport.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.Phone
import start.apiServerUrl
import start.walkToDashboard
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/**
 * A new user's own account, from the app's start: the owner's rights that the server gives each account let
 * the user add a tag from the dashboard's sheet, with no "no permission" dialog, and the tag reaches the server.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OwnAccountTest {
    private val server = apiServerUrl()
    private val http = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NEVER).build()

    @Test
    fun newUserAddsATag() {
        val phone = Phone()
        val dashboard = phone.walkToDashboard("olga") as FragmentActivity
        val session = signIn("olga")

        dashboard.findViewById<View>(R.id.action_icon_layout).performClick()
        phone.runUntil(5) { dashboard.supportFragmentManager.findFragmentByTag("DashboardBottomSheet")?.view != null }
        dashboard.supportFragmentManager.findFragmentByTag("DashboardBottomSheet")!!.requireView()
            .findViewById<View>(R.id.new_tag_action_view).performClick()
        phone.runUntil(5) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(dashboard.getString(R.string.tag_add), Phone.texts(dialog.window!!.decorView).first())
        dialog.findViewById<EditText>(R.id.txt_tag_name).setText("Receipts")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(phone.runUntil(60) { query(session, "tags").contains("\"name\":\"Receipts\"") })
    }

    /** The server's own calls: the sign-in page's submit, then the token login; answers the session token. */
    private fun signIn(user: String): String {
        val redirect = send(HttpRequest.newBuilder(URI("$server/login-widget/submit?redirect=dorbenor%3A%2F%2F&username=$user")))
        val token = redirect.headers().firstValue("Location").get().substringAfter("token=")
        val login = send(HttpRequest.newBuilder(URI("$server/users/token/login")).header("Content-Type", "application/json")
            .POST(HttpRequest.BodyPublishers.ofString("""{"token":"$token"}""")))
        return Regex("\"token\":\"([^\"]+)\"").find(login.body())!!.groupValues[1]
    }

    /** All of the user's objects of a type, as the server holds them. */
    private fun query(session: String, base: String) = send(HttpRequest.newBuilder(URI("$server/$base/rest/query"))
        .header("Authorization", "Bearer $session").header("Content-Type", "application/json")
        .POST(HttpRequest.BodyPublishers.ofString("{}"))).body()

    private fun send(request: HttpRequest.Builder) = http.send(request.build(), HttpResponse.BodyHandlers.ofString())

    companion object {
        /** The client reads the server's URLs when the application starts, before a test runs. */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            apiServerUrl()
        }
    }
}

package com.dorbenor.android

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.settings.SettingsActivity
import com.dorbenor.android.views.settings.WebSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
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
 * A new user's own account, from the app's start, in one app start: what the server gives each account (the
 * owner's rights, the user's own company, the app's support company, the web app's short token) lets the user
 * add a tag, send the rate dialog's feedback and open the profile page.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OwnAccountTest {
    private val server = apiServerUrl()
    private val http = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NEVER).build()
    private val phone = Phone()
    private lateinit var session: String

    @Test
    fun newUserWalksTheirAccount() {
        val dashboard = phone.walkToDashboard("olga") as FragmentActivity
        session = signIn("olga")
        addTagWithoutNoPermissionDialog(dashboard)
        val settings = openSettings(dashboard)
        feedbackArrivesAsSupportConversation(settings)
        profilePageOpensWithShortToken(settings)
    }

    /** The dashboard's sheet adds a tag: the owner's rights let it, with no "no permission" dialog. */
    private fun addTagWithoutNoPermissionDialog(dashboard: FragmentActivity) {
        dashboard.findViewById<View>(R.id.action_icon_layout).performClick()
        phone.runUntil(5) { dashboard.supportFragmentManager.findFragmentByTag("DashboardBottomSheet")?.view != null }
        dashboard.supportFragmentManager.findFragmentByTag("DashboardBottomSheet")!!.requireView()
            .findViewById<View>(R.id.new_tag_action_view).performClick()
        val dialog = latestDialog()
        assertEquals(dashboard.getString(R.string.tag_add), Phone.texts(dialog.window!!.decorView).first())
        dialog.findViewById<EditText>(R.id.txt_tag_name).setText("Receipts")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(phone.runUntil(60) { query("tags").contains("\"name\":\"Receipts\"") })
    }

    private fun openSettings(dashboard: Activity): Activity {
        dashboard.findViewById<View>(R.id.footer).findViewById<View>(R.id.settings_container).performClick()
        assertTrue(phone.runUntil(10) { phone.top is SettingsActivity })
        return phone.top
    }

    /** The rate dialog's "no", then its feedback: a support conversation with the app's company reaches the server. */
    private fun feedbackArrivesAsSupportConversation(settings: Activity) {
        settings.findViewById<View>(R.id.rate_container).performClick()
        val rate = latestDialog()
        rate.findViewById<View>(R.id.btn_no).performClick()
        val feedback = latestDialog(rate)
        feedback.findViewById<EditText>(R.id.feedback_text).setText("The scanner is slow")
        feedback.findViewById<View>(R.id.btn_yes).performClick()
        assertTrue(phone.runUntil(60) { query("conversations").contains("The scanner is slow") })
        val conversation = query("conversations")
        assertTrue(conversation, conversation.contains("\"conversationType\":\"SUPPORT\",\"companyId\":\"50ac222b0cf2f924c9ccb919\""))
    }

    /** The profile row opens the web app's account page, signed in with a short token from the server. */
    private fun profilePageOpensWithShortToken(settings: Activity) {
        settings.findViewById<View>(R.id.profile_summary_container).performClick()
        val page = { (phone.top as? WebSettingsActivity)?.let { Phone.find<WebView>(it.window.decorView) } }
        assertTrue(phone.runUntil(20) { page()?.let { shadowOf(it).lastLoadedUrl } != null })
        assertTrue(shadowOf(page()).lastLoadedUrl, shadowOf(page()).lastLoadedUrl.contains("token="))
        assertEquals(200, phone.loadPage(page()!!).statusCode())
    }

    private fun latestDialog(after: android.app.Dialog? = null): MaterialDialog {
        phone.runUntil(5) { ShadowDialog.getLatestDialog()?.let { it !== after && it.isShowing } == true }
        return ShadowDialog.getLatestDialog() as MaterialDialog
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
    private fun query(base: String) = send(HttpRequest.newBuilder(URI("$server/$base/rest/query"))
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

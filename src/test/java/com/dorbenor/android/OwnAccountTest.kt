package com.dorbenor.android

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.DashboardRootActivity
import com.dorbenor.android.views.settings.AddressActivity
import com.dorbenor.android.views.settings.MyContactDetailsActivity
import com.dorbenor.android.views.settings.SettingsActivity
import com.dorbenor.android.views.settings.WebSettingsActivity
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import start.Phone
import start.ServerUser
import start.apiServerUrl
import start.screenTop
import start.tap
import start.view
import start.unreadable
import start.walkToDashboard

/**
 * A new user's own account, from the app's start, in one app start: what the server gives each account (the
 * owner's rights, the user's own company with its main contact, the app's support company, the web app's short
 * token) lets the user add a tag, save an address, send the rate dialog's feedback and open the profile page (offline
 * first, then online, and reloaded).
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OwnAccountTest {
    private val phone = Phone()
    private lateinit var user: ServerUser

    @Test
    fun newUserWalksTheirAccount() {
        val dashboard = phone.walkToDashboard("olga") as FragmentActivity
        user = ServerUser("olga")
        addTagWithoutNoPermissionDialog(dashboard)
        // The sheet's entry went through a link, which brought the dashboard up again.
        assertTrue(phone.runUntil(10) { phone.top is DashboardRootActivity })
        addressSavedInTheAppReachesTheServer(phone.top as FragmentActivity)
        val settings = openSettings(phone.top)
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
        assertTrue(phone.runUntil(60) { user.list("tags").any { it.text("name") == "Receipts" } })
    }

    /** Contacts, the user's own entry, edit: the address saved reaches the server as the main contact's. */
    private fun addressSavedInTheAppReachesTheServer(dashboard: FragmentActivity) {
        dashboard.findViewById<View>(R.id.contacts_container).performClick()
        assertTrue(phone.runUntil(10) { shownText(dashboard, "olga") != null })
        tapRow(shownText(dashboard, "olga")!!)
        assertTrue(phone.runUntil(10) { phone.top is MyContactDetailsActivity })
        phone.runUntil(1) { false }
        phone.screen(phone.top, File("target/screens/OwnAccountTest/0-my-contact.png"))
        shadowOf(phone.top).clickMenuItem(R.id.menu_edit)
        assertTrue(phone.runUntil(10) { phone.top is AddressActivity })
        val address = phone.top
        val fields = mapOf(R.id.first_name_txt to "Olga", R.id.last_name_txt to "Berg", R.id.street_txt to "Elm Street 5",
            R.id.zip_code_txt to "10115", R.id.city_txt to "Berlin")
        fields.forEach { (id, text) -> address.findViewById<EditText>(id).setText(text) }
        phone.runUntil(1) { false }
        assertEquals(listOf<String>(), phone.unreadable(*fields.keys.toIntArray(), R.id.country_spinner, R.id.phone_number_layout))
        assertTrue(phone.screen(address, File("target/screens/OwnAccountTest/1-address.png")).containsAll(listOf(R.string.first_name_layout,
            R.string.street_layout, R.string.zip_code_layout, R.string.city_layout, R.string.txt_label_country).map { address.getString(it) }))
        shadowOf(address).clickMenuItem(R.id.menu_save)
        val saved = { user.list("contacts").firstOrNull { it.text("companyId") == user.list("companies").single { c -> c.text("contactType") == "ME" }.text("id") } }
        assertTrue(phone.runUntil(20) { (saved()?.get("address") as? JsonObject)?.text("street") == "Elm Street 5" })
        assertEquals("Berg", saved()!!.text("lastName"))
        backTo(dashboard)
    }

    /** Back presses until [activity] is on top again. */
    private fun backTo(activity: Activity) {
        while (phone.top !== activity) {
            val top = phone.top
            phone.back()
            assertTrue(phone.runUntil(5) { phone.top !== top })
        }
    }

    private fun JsonObject.text(key: String) = get(key)?.jsonPrimitive?.content

    private fun shownText(activity: Activity, text: String) =
        Phone.views(activity.window.decorView).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == text }

    /** A tap on the list row that shows [label]. */
    private fun tapRow(label: View) {
        var row: View = label
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
    }

    private fun openSettings(dashboard: Activity): Activity {
        dashboard.findViewById<View>(R.id.footer).findViewById<View>(R.id.settings_container).performClick()
        assertTrue(phone.runUntil(10) { phone.top is SettingsActivity })
        return phone.top
    }

    /**
     * The rate dialog's "yes" asks for a rating, which the user puts off; its "no", then its feedback: a support
     * conversation with the app's company reaches the server. Each dialog asks its question.
     */
    private fun feedbackArrivesAsSupportConversation(settings: Activity) {
        var dialog: android.app.Dialog? = null
        fun asks(name: String, question: Int, vararg ids: Int) {
            dialog = latestDialog(dialog)
            phone.runUntil(1) { false }
            assertTrue(phone.screenTop(File("target/screens/OwnAccountTest/$name.png")).contains(settings.getString(question)))
            assertEquals(listOf<String>(), phone.unreadable(R.id.btn_no, R.id.btn_yes, *ids))
        }
        settings.findViewById<View>(R.id.rate_container).performClick()
        asks("2-rate", R.string.love_app_question)
        dialog!!.findViewById<View>(R.id.btn_yes).performClick()
        asks("3-rate-store", R.string.rate_app_question)
        dialog!!.findViewById<View>(R.id.btn_no).performClick()
        settings.findViewById<View>(R.id.rate_container).performClick()
        asks("4-rate-again", R.string.love_app_question)
        dialog!!.findViewById<View>(R.id.btn_no).performClick()
        asks("5-feedback", R.string.rate_feedback_question, R.id.feedback_text)
        val feedback = dialog!!
        feedback.findViewById<EditText>(R.id.feedback_text).setText("The scanner is slow")
        feedback.findViewById<View>(R.id.btn_yes).performClick()
        val support = { user.list("conversations").firstOrNull { it.text("conversationType") == "SUPPORT" } }
        assertTrue(phone.runUntil(60) { support() != null })
        assertEquals("50ac222b0cf2f924c9ccb919", support()!!.text("companyId"))
        assertTrue(support().toString().contains("The scanner is slow"))
    }

    /**
     * The profile row opens the web app's account page, signed in with a short token from the server. Offline, the
     * page says so; its Try again loads it once the phone is online, and the toolbar's Reload loads it again.
     */
    private fun profilePageOpensWithShortToken(settings: Activity) {
        phone.online = false
        settings.findViewById<View>(R.id.profile_summary_container).performClick()
        assertTrue(phone.runUntil(20) { phone.top is WebSettingsActivity && phone.view(R.id.btn_try_again) != null })
        phone.screen(phone.top, File("target/screens/OwnAccountTest/6-account-offline.png"))
        assertEquals(listOf<String>(), phone.unreadable(R.id.img_error_icon, R.id.txt_error_title, R.id.txt_error_desc, R.id.btn_try_again))
        phone.online = true
        phone.tap(R.id.btn_try_again)
        val page = { Phone.find<WebView>(phone.top.window.decorView)!! }
        assertTrue(phone.runUntil(20) { shadowOf(page()).lastLoadedUrl != null })
        assertTrue(shadowOf(page()).lastLoadedUrl, shadowOf(page()).lastLoadedUrl.contains("token="))
        val signedIn = { phone.loadPage(page()).body().contains("Signed in as olga") }
        assertTrue(signedIn() && phone.view(R.id.btn_try_again) == null)
        val loaded = shadowOf(page()).lastAdditionalHttpHeaders
        phone.tap(R.id.menu_reload)
        assertTrue(phone.runUntil(5) { shadowOf(page()).lastAdditionalHttpHeaders !== loaded })
        assertTrue(signedIn())
    }

    private fun latestDialog(after: android.app.Dialog? = null): MaterialDialog {
        phone.runUntil(5) { ShadowDialog.getLatestDialog()?.let { it !== after && it.isShowing } == true }
        return ShadowDialog.getLatestDialog() as MaterialDialog
    }




    companion object {
        /** The client reads the server's URLs when the application starts, before a test runs. */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            apiServerUrl()
        }
    }
}

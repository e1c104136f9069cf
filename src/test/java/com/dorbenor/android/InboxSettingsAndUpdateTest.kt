package com.dorbenor.android

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import com.dorbenor.android.core.helpers.SettingProviderCL
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.utils.extensions.dorbenorEmailAddress
import com.dorbenor.android.views.DashboardRootActivity
import com.dorbenor.android.views.settings.SettingsActivity
import io.dorbenor.shared.domain.setting.constants.MobileSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.Phone
import start.ServerUser
import start.apiServerUrl
import start.screenTop
import start.tap
import start.unreadable
import start.view
import start.pull
import start.walkToDashboard
import java.io.File
import java.net.URI
import java.net.http.HttpRequest

/**
 * A signed-in user, from the app's start: the inbox's archive and delete reach the server; after
 * leaving the app and opening it again, the settings show the account and its upgrade row, which leads to the
 * store's subscription page as the billing stand-in offers no plans; the e-mail screen gives the
 * account a forwarding address from the server, which its actions copy, add to a contact or write to; an update from an older version runs its rules.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class InboxSettingsAndUpdateTest {
    @Test
    fun inboxSettingsEmailAndUpdate() {
        val server = ServerUser("nora")
        server.upload("Lease.png", ServerUser.PNG)
        server.upload("Invoice.png", ServerUser.PNG)
        val phone = Phone()
        val dashboard = phone.walkToDashboard("nora") as FragmentActivity

        // The inbox: each row tells where its document came from; one that reaches the server meanwhile comes with a
        // pull on the list. Then Invoice archived and Lease deleted.
        val rows = { id: Int -> Phone.views(dashboard.window.decorView).filter { it.id == id && it.visibility == View.VISIBLE }.toList() }
        val row = { title: String -> rows(R.id.swipe_layout).firstOrNull { it.findViewById<TextView>(R.id.text_title).text.toString() == title } }
        assertTrue(phone.runUntil { row("Invoice") != null && row("Lease") != null })
        assertTrue(rows(R.id.txt_document_source).all { (it as TextView).text.endsWith("Uploaded via Android") })
        server.upload("Offer.png", ServerUser.PNG)
        phone.pull(dashboard.findViewById(R.id.documents_rv))
        assertTrue(phone.runUntil { row("Offer") != null })
        phone.screen(dashboard, java.io.File("target/screens/InboxSettingsAndUpdateTest/1-inbox.png"))
        row("Invoice")!!.findViewById<View>(R.id.archive_container).performClick()
        phone.runUntil(5) { row("Invoice") == null && row("Lease") != null }
        row("Lease")!!.findViewById<View>(R.id.delete_container).performClick()
        phone.runUntil(5) { dashboard.supportFragmentManager.findFragmentByTag("EditDocAttrDialog")?.view != null }
        (dashboard.supportFragmentManager.findFragmentByTag("EditDocAttrDialog") as DialogFragment)
            .requireView().findViewById<View>(R.id.delete_button).performClick()
        assertTrue(phone.runUntil(60) { server.post("deleted-documents/list").contains("\"value\":\"Lease\"") })
        assertTrue(phone.runUntil(60) { server.list("documents").first { "\"Invoice\"" in it.toString() }.toString().contains(Regex("\"read\":\\{[^}]*\"value\":true")) })

        // Out of the app and in again: the settings show the account and the upgrade row.
        phone.back()
        phone.runUntil(5) { false }
        phone.launch()
        assertTrue(phone.runUntil(30) { phone.top is DashboardRootActivity })
        Phone.views(phone.top.window.decorView).last { it.id == R.id.settings_container }.performClick()
        assertTrue(phone.runUntil(10) { phone.top is SettingsActivity && phone.top.findViewById<View>(R.id.upgrade_container)?.isShown == true })
        assertEquals("nora", phone.top.findViewById<TextView>(R.id.profile_email).text.toString())
        phone.top.findViewById<View>(R.id.upgrade_container).performClick()
        assertEquals("https://play.google.com/store/account/subscriptions", shadowOf(phone.app).peekNextStartedActivity().dataString)
        phone.runUntil(2) { false }

        // The e-mail screen: the account has no address yet; a tap gets one from the server and shows it.
        phone.top.findViewById<View>(R.id.email_container).performClick()
        assertTrue(phone.runUntil(5) { phone.top.findViewById<View>(R.id.dorbenor_email)?.isShown == true })
        val address = phone.top.findViewById<TextView>(R.id.dorbenor_email)
        assertEquals("", address.text.toString())
        address.performClick()
        assertTrue(phone.runUntil(30) { address.text.isNotEmpty() })
        assertEquals(address.text.toString(), Regex("\"dorbenorEmail\":\"([^\"]*)\"").find(server.post("sync-api/initialize"))!!.groupValues[1])

        // Once the sync that follows has brought it into the account, the address tapped again offers its actions, each
        // a row with its word: copy fills the clipboard, add-contact asks the contacts app to insert it, send asks for a
        // mail app to write to it.
        assertTrue(phone.runUntil(30) { DorbenorAccountHelper.account?.dorbenorEmailAddress == address.text.toString() })
        val actions = listOf(R.id.action_copy, R.id.action_add_contact, R.id.action_send)
        for ((i, action) in actions.withIndex()) {
            address.performClick()
            assertTrue(phone.runUntil(5) { phone.view(action)?.isLaidOut == true })
            if (i == 0) {
                phone.screenTop(File("target/screens/InboxSettingsAndUpdateTest/email-actions.png"))
                assertEquals(listOf<String>(), phone.unreadable(R.id.email_title, R.id.close_img, *actions.toIntArray()))
                assertTrue(actions.all { Phone.texts(phone.view(it)!!).isNotEmpty() })
            }
            phone.tap(action)
            phone.runUntil(2) { false }
            if (action == R.id.action_add_contact) assertEquals(address.text.toString(), phone.outside!!.getStringExtra(android.provider.ContactsContract.Intents.Insert.EMAIL))
        }
        val clip = phone.app.getSystemService(android.content.ClipboardManager::class.java).primaryClip!!
        assertEquals(address.text.toString(), clip.getItemAt(0).text.toString())
        @Suppress("DEPRECATION") val write = phone.outside!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, write.action)
        assertEquals(listOf(address.text.toString()), write.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())

        // An update from an older version: its rules run (settings moved, a full sync after three failed ones).
        val preferences = PreferenceManager.getDefaultSharedPreferences(phone.app)
        preferences.edit().putInt("versionCode", 1).putInt("PrefSyncFailed", 3).putBoolean("wifi_only", true).commit()
        phone.broadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(phone.app.packageName))
        assertEquals(phone.app.packageManager.getPackageInfo(phone.app.packageName, 0).versionCode, preferences.getInt("versionCode", -1))
        assertFalse(preferences.contains("PrefSyncFailed") || preferences.contains("wifi_only"))
        assertEquals(true, SettingProviderCL.getBoolean(MobileSettings.MOBILE_PREF_WIFI_ONLY))
    }

    /** A server call with an empty JSON object, as the user; answers the body. */
    private fun ServerUser.post(path: String) = send(HttpRequest.newBuilder(URI("${apiServerUrl()}/$path"))
        .header("Authorization", "Bearer $session").header("Content-Type", "application/json")
        .POST(HttpRequest.BodyPublishers.ofString("{}"))).body()

    companion object {
        /** The client reads the server's URLs when the application starts, before a test runs. */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            apiServerUrl()
        }
    }
}

package com.dorbenor.android

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.Util
import com.dorbenor.android.views.DashboardRootActivity
import com.dorbenor.android.views.authentication.WebLoginActivity
import com.dorbenor.android.views.documents.DocumentDetailActivity
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import start.Phone
import start.ServerUser
import start.apiServerUrl
import start.signIn
import kotlinx.serialization.json.jsonPrimitive
import java.io.File

/**
 * Before and after sign-in, from outside the app: Android Settings' "Add account" opens the app's sign-in
 * (5); a document link opened before sign-in shows that document after the first sync, and a link to a
 * document that the phone doesn't hold yet shows it after the sync that it asks for (9); both documents, selected
 * in the documents tab, download as PDF files (25).
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountAndLinksTest {
    @Test
    fun addAccountThenDocumentLinks() {
        val server = ServerUser("pia")
        server.upload("Lease.png", ServerUser.PNG)
        val phone = Phone()

        phone.addAccountInSettings()
        assertTrue(phone.runUntil(10) { phone.top is WebLoginActivity })

        phone.open(link(server.list("documents").single()["id"]!!.jsonPrimitive.content))
        phone.signIn("pia")
        assertTrue(phone.runUntil(120) { shows(phone, "Lease") })

        server.upload("Invoice.png", ServerUser.PNG)
        val invoice = server.list("documents").single { it.toString().contains("\"value\":\"Invoice\"") }
        phone.open(link(invoice["id"]!!.jsonPrimitive.content))
        assertTrue(phone.runUntil(60) { shows(phone, "Invoice") })

        // Back (from both documents and the welcome tour of the first sign-in) to the dashboard's documents tab:
        // both selected and downloaded as PDF files.
        repeat(4) { if (phone.top !is DashboardRootActivity) { phone.back(); phone.runUntil(3) { phone.top is DashboardRootActivity } } }
        val dashboard = phone.top as FragmentActivity
        val shown = { id: Int -> Phone.views(dashboard.window.decorView).filter { it.id == id && it.isShown }.toList() }
        shown(R.id.documents_item).single().performClick()
        assertTrue(phone.runUntil(20) { shown(R.id.item_container).size == 2 })
        shown(R.id.item_container)[0].performLongClick()
        phone.runUntil(2) { false }
        shown(R.id.item_container)[1].performClick()
        shown(R.id.menu_more).single().performClick()
        assertTrue(phone.runUntil(5) { dashboard.supportFragmentManager.findFragmentByTag("DocumentMenuDialog")?.view != null })
        dashboard.supportFragmentManager.findFragmentByTag("DocumentMenuDialog")!!.requireView().findViewById<View>(R.id.download_container).performClick()
        val pdf = { name: String -> File(Util.getDownloadDir(), name).takeIf { it.exists() }?.readBytes()?.copyOf(5)?.let { String(it) } }
        assertTrue(phone.runUntil(60) { pdf("Invoice.pdf") == "%PDF-" && pdf("Lease.pdf") == "%PDF-" })
    }

    private fun link(documentId: String) =
        Intent(Intent.ACTION_VIEW, Uri.parse("https://my.dorbenor.com/documents/$documentId")).addCategory(Intent.CATEGORY_BROWSABLE)

    /** The document's detail is on top, with its title. */
    private fun shows(phone: Phone, title: String) = phone.top is DocumentDetailActivity &&
        Phone.views(phone.top.window.decorView).any { it is TextView && it.isShown && it.text.toString() == title }

    companion object {
        /** The client reads the server's URLs when the application starts, before a test runs. */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            apiServerUrl()
        }
    }
}

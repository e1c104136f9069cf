package com.dorbenor.android

import android.content.Intent
import android.net.Uri
import android.widget.TextView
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

/**
 * Before and after sign-in, from outside the app: Android Settings' "Add account" opens the app's sign-in
 * (5); a document link opened before sign-in shows that document after the first sync, and a link to a
 * document that the phone doesn't hold yet shows it after the sync that it asks for (9).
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

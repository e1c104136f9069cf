package com.dorbenor.android

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.DorbenorSplashActivity
import com.dorbenor.android.views.sync.InitialSyncActivity
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.serialization.ObjectMapper
import org.junit.Assert.assertEquals
import java.io.File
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
import start.unreadable
import kotlinx.serialization.json.jsonPrimitive

/**
 * Before and after sign-in, from outside the app: Android Settings' "Add account" opens the app's sign-in;
 * a partner's sign-up link brands the splash and the initial sync; a document link opened before sign-in shows that document after the first sync, and a link to a
 * document that the phone doesn't hold yet shows it after the sync that it asks for.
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

        partnerSignUpLinkBrandsTheApp(phone)
        phone.open(link(server.list("documents").single()["id"]!!.jsonPrimitive.content))
        phone.signIn("pia") { syncing ->
            // The partner's (dark) colours on the initial sync: its logo, the sync's progress text and "A service of" read.
            if (syncing !is InitialSyncActivity) return@signIn
            val progress = syncing.findViewById<TextView>(R.id.txt_progress)
            phone.screen(syncing, File("target/screens/AccountAndLinksTest/2-branded-sync.png"))
            assertTrue(syncing.findViewById<View>(R.id.in_service_of_container) != null && progress.isShown && progress.text.isNotBlank())
            assertEquals(listOf<String>(), phone.unreadable(R.id.logo, R.id.txt_progress, R.id.txt_service_of))
        }
        assertTrue(phone.runUntil(120) { shows(phone, "Lease") })

        server.upload("Invoice.png", ServerUser.PNG)
        val invoice = server.list("documents").single { it.toString().contains("\"value\":\"Invoice\"") }
        phone.open(link(invoice["id"]!!.jsonPrimitive.content))
        assertTrue(phone.runUntil(60) { shows(phone, "Invoice") })

        // A link that can't be decoded (a stray %) and one to a host that the app doesn't know close their
        // see-through handler, and the detail is on top again.
        for (other in listOf("https://my.dorbenor.com/documents/100%", "dorbenor://example.com/documents")) {
            phone.open(Intent(Intent.ACTION_VIEW, Uri.parse(other)).addCategory(Intent.CATEGORY_BROWSABLE))
            assertTrue(other, phone.runUntil(10) { shows(phone, "Invoice") })
        }
    }

    /**
     * A partner (a company with branding on and a logo) sends a sign-up link: the splash shows the partner's logo in
     * the middle and "A service of" the app centred below it, then the sign-in page.
     */
    private fun partnerSignUpLinkBrandsTheApp(phone: Phone) {
        val id = "5ca1ab1e00000000000000b1"
        val setting = ObjectMapper.jsonConfig.encodeToString(CompanyConnectionSettingDTO.serializer(), CompanyConnectionSettingDTO(id).apply { enableBranding = true })
        val logo = java.util.Base64.getEncoder().encodeToString(phone.app.resources.openRawResource(R.mipmap.ic_launcher).readBytes())
        ServerUser.call(null, "company-side/companies", """{"company":{"id":"$id","companyName":"Partner Bank","companyConnectionSetting":$setting,
            "brandingColors":{"logoBackgroundColorCode":"#0D3C6E","logoTextColorCode":"#FFFFFF"}},"logo":"$logo"}""")
        phone.open(Intent(Intent.ACTION_VIEW, Uri.parse("https://my.dorbenor.com/signup?sponsoredBy=$id")).addCategory(Intent.CATEGORY_BROWSABLE))
        // The splash fades its own logo away over the partner's, then goes on to the sign-in page.
        var splash: android.app.Activity? = null
        assertTrue(phone.runUntil(20) { splash = splash ?: phone.top as? DorbenorSplashActivity; splash != null && phone.top is WebLoginActivity })
        val brand = splash!!.findViewById<ImageView>(R.id.brand_logo)
        assertTrue(brand.drawable != null && splash!!.findViewById<View>(R.id.logo_container).alpha == 0f)
        phone.screen(splash!!, File("target/screens/AccountAndLinksTest/1-partner-splash.png"))
        assertEquals(listOf<String>(), phone.unreadable(R.id.brand_logo, R.id.in_cooperation_txt, R.id.in_cooperation_img))
        val middle = splash!!.window.decorView.width / 2
        for (centred in listOf(brand, splash!!.findViewById<View>(R.id.powered_by_container))) {
            val at = IntArray(2).also { centred.getLocationInWindow(it) }
            assertEquals(middle.toFloat(), at[0] + centred.width / 2f, 2f)
        }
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

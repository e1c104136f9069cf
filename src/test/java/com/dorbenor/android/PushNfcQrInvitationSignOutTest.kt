package com.dorbenor.android

import android.Manifest
import android.accounts.AccountManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.commonsware.cwac.cam2.CameraEngine
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.DashboardRootActivity
import com.dorbenor.android.views.camera.DorbenorCamera
import com.dorbenor.android.views.camera.QRCodeScanCamera
import com.dorbenor.android.views.communication.CommunicationInvitationActivity
import com.dorbenor.android.views.communication.ConversationDetailActivity
import com.dorbenor.android.views.documents.DocumentDetailActivity
import com.dorbenor.android.views.tour.GenericTour
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.newId
import start.Phone
import start.ServerUser
import start.apiServerUrl
import start.localServer
import start.unreadable
import start.walkToDashboard
import start.seen
import start.shownTexts
import start.unreadable

/**
 * In one app start, a signed-in user on the dashboard: a document put on the server comes to the dashboard with the
 * push that the server sends; an NFC sticker opens the camera, a second one over it reaches the same camera;
 * the QR code of the document's link, scanned from the dashboard's sheet, opens the document; invitations
 * by e-mail links: one accepted, one rejected, whose link then ends in the app's message; the user signs out from the drawer: the app signs out on the server, removes its account and
 * ends its process to start anew.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PushNfcQrInvitationSignOutTest {
    private val phone = Phone()

    @Test
    fun pushNfcStickerQrCodeInvitationsAndSignOut() {
        shadowOf(phone.app).grantPermissions(Manifest.permission.CAMERA)  // the user allowed the camera
        phone.walkToDashboard("paula")
        val server = ServerUser("paula")

        // A document on the server reaches the dashboard with the push, and not before.
        server.upload("Invoice.png", ServerUser.PNG)
        phone.runUntil(3) { false }
        assertFalse("Invoice" in titles())
        phone.push("dorbenor_sync_request")
        assertTrue("the pushed sync brings the document", phone.runUntil(30) { "Invoice" in titles() })

        // An NFC sticker (a tag as Android hands it over) opens the camera; a second tag over it goes to the same
        // camera (singleTop), which Back then closes.
        val tag = Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, Tag.createMockTag(byteArrayOf(4, 17, 42, 99), intArrayOf(), arrayOf(), 0))
        phone.open(tag)
        assertTrue("the camera opens", phone.runUntil { phone.top is DorbenorCamera })
        if (phone.runUntil(5) { phone.top is GenericTour }) phone.back()
        assertTrue(phone.runUntil { phone.top is DorbenorCamera })
        val camera = phone.top
        phone.open(tag)
        phone.runUntil(3) { false }
        assertSame("the camera on top takes the second tag", camera, phone.top)
        closeCamera()

        // The sheet's QR scan, held over the QR code of the document's link, opens the document.
        val document = server.list("documents").single()["id"].toString().trim('"')
        click(R.id.action_icon_layout)
        click(R.id.scan_qr_action_view)
        assertTrue(phone.runUntil { phone.top is QRCodeScanCamera })
        if (phone.runUntil(5) { phone.top is GenericTour }) phone.back()  // its first-use tour
        assertTrue("the QR camera's hint and way back show", phone.runUntil { phone.seen(R.id.tv_info) != null && phone.seen(R.id.iv_back) != null })
        assertTrue(phone.app.getString(R.string.qrcode_start_action) in phone.shownTexts())
        phone.screen(phone.top, java.io.File("target/screens/PushNfcQrInvitationSignOutTest/qr-camera.png"))
        CameraEngine.setScene(qrCode("https://my.dorbenor.com/documents/$document"))
        assertTrue("the document opens", phone.runUntil(30) { phone.top is DocumentDetailActivity })
        assertTrue(phone.runUntil { "Invoice" in Phone.texts(phone.top.window.decorView) })
        phone.back()
        assertTrue(phone.runUntil { phone.top is DashboardRootActivity })

        // ines, in a conversation and a shared space with a company, invites paula to both by e-mail; paula opens
        // each e-mail's link: she accepts the conversation on its invitation screen and rejects the space in its dialog.
        val company = id(ServerUser.call(null, "company-side/companies", """{"company":{"companyName":"City Power"}}""").body())
        val (chat, chatLink) = invitation(company, "Your meter", "CONVERSATION")
        val (space, spaceLink) = invitation(company, "Family papers", "DORBENOR_SPACE")
        phone.open(Intent(Intent.ACTION_VIEW, Uri.parse(chatLink)).addCategory(Intent.CATEGORY_BROWSABLE))
        assertTrue(phone.runUntil(30) { phone.top is CommunicationInvitationActivity })
        phone.runUntil(1) { false }
        phone.screen(phone.top, java.io.File("target/screens/PushNfcQrInvitationSignOutTest/invitation.png"))
        assertEquals(listOf<String>(), phone.unreadable(R.id.submit_btn))
        click(R.id.submit_btn)
        assertTrue("the accepted conversation opens", phone.runUntil(30) { phone.top is ConversationDetailActivity })
        assertTrue(server.list("conversations").any { it["id"].toString().trim('"') == chat })
        phone.back()
        assertTrue(phone.runUntil { phone.top is DashboardRootActivity })
        phone.open(Intent(Intent.ACTION_VIEW, Uri.parse(spaceLink)).addCategory(Intent.CATEGORY_BROWSABLE))
        assertTrue(phone.runUntil(30) { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true })
        val invited = ShadowDialog.getLatestDialog() as MaterialDialog
        phone.screen(invited.window!!.decorView, java.io.File("target/screens/PushNfcQrInvitationSignOutTest/space-invitation.png"))
        assertTrue("the invitation names who invited", Phone.texts(invited.window!!.decorView).any { "from ines" in it })
        assertEquals(listOf<String>(), phone.unreadable(invited.getActionButton(WhichButton.NEGATIVE).id, invited.getActionButton(WhichButton.POSITIVE).id))
        invited.getActionButton(WhichButton.NEGATIVE).performClick()
        assertTrue("the rejected invitation is gone", phone.runUntil(30) {
            ServerUser.send(java.net.http.HttpRequest.newBuilder(java.net.URI(apiServerUrl() + "/conversations/invitations/" + spaceLink.substringAfter("Token=")))
                .header("Authorization", "Bearer " + server.session)).statusCode() == 404 })
        assertFalse(server.list("conversations").any { it["id"].toString().trim('"') == space })
        assertTrue(phone.runUntil { phone.top is DashboardRootActivity })
        // The rejected invitation's link again: the server refuses its token; the app says so and its link handler closes.
        phone.open(Intent(Intent.ACTION_VIEW, Uri.parse(spaceLink)).addCategory(Intent.CATEGORY_BROWSABLE))
        assertTrue(phone.runUntil(30) { ShadowToast.getTextOfLatestToast() == phone.app.getString(R.string.deeplink_entity_not_found) })
        assertTrue(phone.runUntil { phone.top is DashboardRootActivity })

        // The drawer's sign-out, confirmed.
        val accounts = AccountManager.get(phone.app)
        val session = accounts.peekAuthToken(accounts.accounts.single(), "FULL_ACCESS")
        click(R.id.img_profile)
        click(R.id.signOut_container)
        assertTrue(phone.runUntil { ShadowDialog.getLatestDialog() is MaterialDialog })
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue("the app restarts in a new process", phone.runUntil(30) { phone.ended })
        assertEquals(0, accounts.accounts.size)
        assertEquals(401, ServerUser.call(session, "documents/rest/query", "{}").statusCode())
    }

    /**
     * A conversation of another user, ines, with [company] ([presentation]), to which ines invites paula by e-mail:
     * its id and the link of that e-mail (the token from the server's outbox).
     */
    private fun invitation(company: String, title: String, presentation: String): Pair<String, String> {
        val ines = ServerUser("ines")
        val conversation = id(ServerUser.call(null, "company-side/companies/$company/conversations?user=ines",
            """{"title":"$title","presentation":"$presentation"}""").body())
        val invited = """{"id":"${newId()}","name":"Paula","type":"USER","externalId":"paula@example.com"}"""
        assertEquals(200, ServerUser.call(ines.session, "conversations/$conversation/participants/add", """{"participants":[$invited]}""").statusCode())
        val token = localServer!!.store.outbox.last().substringAfter("token ")
        return conversation to "https://my.dorbenor.com/communication/$conversation?conversationToken=$token"
    }

    private fun id(json: String) = Regex("\"id\":\"([0-9a-f]+)\"").find(json)!!.groupValues[1]

    /** Back from the camera, after its first-use tour if that comes over it. */
    private fun closeCamera() {
        if (phone.runUntil(5) { phone.top is GenericTour }) phone.back()
        assertTrue(phone.runUntil { phone.top is DorbenorCamera })
        phone.back()
        assertTrue(phone.runUntil { phone.top is DashboardRootActivity })
    }

    /** The titles of the documents that the dashboard shows. */
    private fun titles() = Phone.views(phone.top.window.decorView).filter { it.id == R.id.text_title && it.isShown }
        .map { (it as TextView).text.toString() }.toList()

    /** A tap on the view with [id] of the top activity or the dialog over it, once it shows. */
    private fun click(id: Int) {
        val view = { (listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView) + phone.top.window.decorView)
            .firstNotNullOfOrNull { window -> Phone.views(window).firstOrNull { it.id == id && it.isShown } } }
        assertTrue("${phone.app.resources.getResourceEntryName(id)} shows", phone.runUntil(10) { view() != null })
        view()!!.performClick()
        phone.runUntil(1) { false }
    }

    /** A QR code of [text], black on white with a margin, as printed on paper. */
    private fun qrCode(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 600, 600)
        val bitmap = Bitmap.createBitmap(900, 1200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) if (matrix[x, y]) bitmap.setPixel(150 + x, 300 + y, Color.BLACK)
        return bitmap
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

package com.dorbenor.android

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.communication.ConversationDetailActivity
import com.dorbenor.android.views.communication.SelectDocumentsActivity
import com.dorbenor.android.views.companies.CompanyDetailActivity
import com.dorbenor.android.views.companies.CompanyInfoActivity
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.Phone
import start.ServerUser
import start.apiServerUrl
import start.tap
import start.unreadable
import start.touch
import start.view
import start.windows
import start.unreadable
import start.walkToDashboard
import start.unreadable

/**
 * A company's side and a user, from the app's start, in one app start: after the README's company calls (two
 * companies published, one with a branch and a service, and a conversation with a task request started with
 * the user), the user finds the conversation in the messages, writes in it and shares two of her documents into
 * it from the app, which shows them, mutes and renames it from its info, keeping them, finds the company
 * in the contacts, starts a chat with it that the server holds, deletes that chat, starts the company's service, and
 * turns the phone with the company's report sheet open, which still names the company and reports.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CompanyConversationTest {
    private val phone = Phone()
    private lateinit var user: ServerUser
    private lateinit var company: String

    @Test
    fun userMeetsTheCompaniesOnTheServer() {
        user = ServerUser("cora")
        user.upload("Lease.png", ServerUser.PNG)
        user.upload("Invoice.png", ServerUser.PNG)
        companySide()
        val dashboard = phone.walkToDashboard("cora")
        companysConversationWithTaskIsListed(dashboard)
        chatMessageAndTwoDocumentsReachTheServer(dashboard)
        val detail = openCompanyFromContacts(dashboard)
        val chat = chatToCompanyOpensConversationOnServer(detail)
        deletingTheChatRemovesItFromServer(chat)
        companysServiceStartsConversation(detail)
        reportSheetKeepsTheCompanyWhenTurned(detail)
    }

    /** As the README's curl calls: City Power with a branch, a service and a logo, Green Insurance, a conversation and task. */
    private fun companySide() {
        val logo = java.util.Base64.getEncoder().encodeToString(phone.app.resources.openRawResource(R.mipmap.ic_launcher).readBytes())
        company = id(post("company-side/companies", """{"company":{"companyName":"City Power"},"logo":"$logo",
            "contacts":[{"email":"service@citypower.example","address":{"street":"Main St 1","zipCode":"10115","city":"Berlin"}},
              {"address":{"street":"Harbour Rd 5","zipCode":"20457","city":"Hamburg"}}],
            "services":[{"title":"Meter reading","description":"Send us your meter reading"}]}"""))
        post("company-side/companies", """{"company":{"companyName":"Green Insurance"}}""")
        val conversation = id(post("company-side/companies/$company/conversations?user=cora", """{"title":"Your meter"}"""))
        post("company-side/companies/$company/conversations/$conversation/messages", """{"message":"Please send us your meter reading."}""")
        post("company-side/companies/$company/conversations/$conversation/tasks", """{"identifier":"meter-reading","title":"Meter reading","steps":[
            {"type":"VALUE","key":"reading","title":"Your meter reading","valueType":"INTEGER","options":{"min":"0"}},
            {"type":"DOCUMENT","key":"photo","title":"A photo of the meter"}]}""")
    }

    /** More, messages: the company's conversation is listed. */
    private fun companysConversationWithTaskIsListed(dashboard: Activity) {
        dashboard.findViewById<View>(R.id.messages_container).performClick()
        assertTrue(phone.runUntil(10) { shownText(dashboard, "Your meter") != null })
    }

    /**
     * The conversation's chat: a message typed and sent with the input bar's send button, tapped where it shows;
     * attach, the user's documents, both chosen and added, then sent: the server holds the message and both
     * documents shared in the conversation.
     */
    private fun chatMessageAndTwoDocumentsReachTheServer(dashboard: Activity) {
        val openChat = { generateSequence<View>(shownText(dashboard, "Your meter")) { it.parent as? View }.first { it.id == R.id.item_container }.performClick() }
        openChat()
        assertTrue(phone.runUntil(20) { phone.top is ConversationDetailActivity && shownText(phone.top, "Please send us your meter reading.") != null })
        val chat = phone.top
        val send = chat.findViewById<View>(R.id.send_img)
        chat.findViewById<EditText>(R.id.message_input_txt).setText("The meter shows 1234.")
        phone.runUntil(1) { false }
        screen(chat, "1-chat")
        assertTrue(send.isShown && send.width > 0 && send.height > 0 && send.isEnabled)
        phone.touch(send)
        assertTrue(phone.runUntil(30) { serverConversation("Your meter").toString().contains("The meter shows 1234.") })

        phone.touch(chat.findViewById(R.id.attach_img))
        assertTrue(phone.runUntil(10) { phone.view(R.id.from_app) != null })
        screen(null, "2-attach")
        phone.tap(R.id.from_app)
        val title = { name: String -> Phone.views(phone.top.window.decorView).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.endsWith(name) } }
        assertTrue(phone.runUntil(10) { phone.top is SelectDocumentsActivity && title("Invoice") != null })
        val selection = phone.top
        listOf("Lease", "Invoice").forEach {
            var item: View = title(it)!!
            while (item.findViewById<View>(R.id.selection_chk) == null) item = item.parent as View
            item.findViewById<View>(R.id.selection_chk).performClick()
        }
        phone.runUntil(1) { false }
        screen(selection, "3-two-documents-chosen")
        assertEquals(listOf<String>(), phone.unreadable(R.id.btn_choose))
        phone.tap(R.id.btn_choose)
        assertTrue(phone.runUntil(10) { phone.top === chat && phone.view(R.id.selected_docs_rv)?.let { (it as RecyclerView).childCount == 2 } == true })
        screen(null, "4-documents-to-send")
        phone.tap(R.id.btn_send)
        val documents = user.list("documents").map { it.text("id")!! }
        assertTrue(phone.runUntil(30) { serverConversation("Your meter").toString().let { c -> documents.all { it in c } } })
        val shown = { Phone.views(chat.window.decorView).filter { it.id == R.id.document_title_txt && it.isShown }.map { (it as TextView).text.toString() }.toList() }
        // The chat, scrolled to its end as a user does, shows both.
        val list = chat.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(phone.runUntil(10) { list.scrollToPosition(list.adapter!!.itemCount - 1); shown().containsAll(listOf("Lease", "Invoice")) })
        screen(chat, "5-documents-shared")
        assertEquals(listOf<String>(), phone.unreadable(R.id.document_img, R.id.document_title_txt, R.id.document_date_txt))
        // Back in the messages, whose row sums the documents up, and into the chat again.
        backTo(dashboard)
        assertTrue(phone.runUntil(10) { Phone.texts(dashboard.window.decorView).any { it.endsWith("2 documents") } })
        openChat()
        assertTrue(phone.runUntil(20) { phone.top is ConversationDetailActivity && phone.top !== chat })
        mutedAndRenamedKeepsTheDocuments(phone.top, documents)
        backTo(dashboard)
    }

    /**
     * The chat's info: notifications off and a new name, taken on Back; the server holds both, and both documents
     * still, with each message's text as it was; the chat shows the same rows.
     */
    private fun mutedAndRenamedKeepsTheDocuments(chat: Activity, documents: List<String>) {
        val texts = { title: String -> serverConversation(title)!!["messages"]!!.jsonArray.map { it.jsonObject["message"] } }
        val before = texts("Your meter")
        val list = chat.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(phone.runUntil(10) { (list.adapter?.itemCount ?: 0) > 0 })
        phone.runUntil(2) { false }
        val rows = list.adapter!!.itemCount
        chat.findViewById<View>(R.id.toolbar).performClick()
        assertTrue(phone.runUntil(10) { chat.findViewById<View>(R.id.notification_switch)?.isShown == true })
        chat.findViewById<View>(R.id.notification_switch).performClick()
        assertTrue(phone.runUntil(30) { serverConversation("Your meter")?.text("muted") == "true" })
        phone.runUntil(3) { false }  // a moment before the name is typed, in which the messages behind take the change
        chat.findViewById<EditText>(R.id.conversation_name_txt).setText("Our meter")
        phone.back()
        assertTrue(phone.runUntil(30) { serverConversation("Our meter") != null })
        assertTrue(serverConversation("Our meter").toString().let { c -> documents.all { it in c } })
        assertEquals(before, texts("Our meter"))
        phone.runUntil(3) { false }
        assertEquals(rows, list.adapter!!.itemCount)
    }

    /** More, contacts: the company is there (the other, not connected, isn't), and its detail opens with its logo. */
    private fun openCompanyFromContacts(dashboard: Activity): Activity {
        dashboard.findViewById<View>(R.id.contacts_container).performClick()
        assertTrue(phone.runUntil(10) { shownText(dashboard, "City Power") != null })
        assertEquals(null, shownText(dashboard, "Green Insurance"))
        tapRow(shownText(dashboard, "City Power")!!)
        assertTrue(phone.runUntil(10) { phone.top is CompanyDetailActivity && phone.view(R.id.company_image)?.let { (it as ImageView).drawable } != null })
        screen(phone.top, "6-company")  // the logo in the header
        assertEquals(listOf<String>(), phone.unreadable(R.id.company_image))
        // Its cards scrolled up, as a user does: the header collapses into the toolbar with the name.
        phone.top.findViewById<com.google.android.material.appbar.AppBarLayout>(R.id.appbar).setExpanded(false, false)
        phone.runUntil(1) { false }
        screen(phone.top, "7-company-scrolled")
        return phone.top
    }

    /** The company's contact card, its chat: a new conversation with the company, which the server holds. */
    private fun chatToCompanyOpensConversationOnServer(detail: Activity): Activity {
        detail.findViewById<View>(R.id.card_contact).performClick()
        assertTrue(phone.runUntil(10) { phone.top is CompanyInfoActivity })
        val info = phone.top
        assertTrue(phone.runUntil(10) { shownText(info, "Main St 1") != null || Phone.texts(info.window.decorView).any { it.startsWith("Main St 1") } })
        val before = ShadowDialog.getLatestDialog()
        info.findViewById<View>(R.id.conv_action).performClick()
        val dialog = latestDialog(before)
        dialog.findViewById<EditText>(R.id.subject_text).setText("Question about my bill")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(phone.runUntil(30) { phone.top is ConversationDetailActivity && serverConversation("Question about my bill") != null })
        assertEquals(company, serverConversation("Question about my bill")!!.text("companyId"))
        return phone.top
    }

    /** The conversation's info, delete, confirmed: the server no longer holds it. */
    private fun deletingTheChatRemovesItFromServer(chat: Activity) {
        chat.findViewById<View>(R.id.toolbar).performClick()
        assertTrue(phone.runUntil(10) { chat.findViewById<View>(R.id.delete_conversation_txt)?.isShown == true })
        assertEquals(listOf<String>(), phone.unreadable(R.id.leave_conversation_txt, R.id.delete_conversation_txt))
        screen(chat, "6-info")
        val before = ShadowDialog.getLatestDialog()
        chat.findViewById<View>(R.id.delete_conversation_txt).performClick()
        latestDialog(before).getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(phone.runUntil(20) { serverConversation("Question about my bill") == null })
    }

    /** The company's services: starting one opens a conversation from its template, which the server holds. */
    private fun companysServiceStartsConversation(detail: Activity) {
        backTo(detail)
        detail.findViewById<View>(R.id.card_services).performClick()
        assertTrue(phone.runUntil(10) { phone.top is CompanyInfoActivity && shownText(phone.top, "Meter reading") != null })
        tapRow(shownText(phone.top, "Meter reading")!!)
        assertTrue(phone.runUntil(30) { user.list("conversations").any { it.toString().contains("dorbenor:action:id") } })
    }

    /** The company's report option opens its sheet; the phone turned, the sheet still names the company and its report asks to confirm. */
    private fun reportSheetKeepsTheCompanyWhenTurned(detail: Activity) {
        backTo(detail)
        shadowOf(detail).clickMenuItem(R.id.menu_report_incorrect_details)
        val sheet = { ((phone.top as FragmentActivity).supportFragmentManager.findFragmentByTag("CompanyMenuBottomSheetDialog") as? DialogFragment)?.dialog }
        assertTrue(phone.runUntil(10) { sheet()?.isShowing == true })
        detail.recreate()
        assertTrue(phone.runUntil(10) { phone.top !== detail && sheet()?.isShowing == true })
        val window = sheet()!!.window!!.decorView
        assertEquals("City Power", window.findViewById<TextView>(R.id.txt_company_name).text.toString())
        val before = ShadowDialog.getLatestDialog()
        window.findViewById<View>(R.id.item_view_report).performClick()
        assertTrue(phone.runUntil(5) { ShadowDialog.getLatestDialog()?.let { it !== before && it.isShowing } == true })
    }

    /** The dialog that a tap opened, after [before]. */
    private fun latestDialog(before: android.app.Dialog?): MaterialDialog {
        assertTrue(phone.runUntil(5) { ShadowDialog.getLatestDialog()?.let { it !== before && it.isShowing } == true })
        return ShadowDialog.getLatestDialog() as MaterialDialog
    }

    private fun shownText(activity: Activity, text: String) =
        Phone.views(activity.window.decorView).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == text }

    private fun tapRow(label: View) {
        var row: View = label
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
    }

    /** Back presses until [activity] is on top again. */
    private fun backTo(activity: Activity) {
        while (phone.top !== activity) {
            val top = phone.top
            phone.back()
            assertTrue(phone.runUntil(5) { phone.top !== top })
        }
    }

    /** A picture of [activity]'s window, or of the window on top (a dialog, a sheet), to target/screens/CompanyConversationTest/. */
    private fun screen(activity: Activity?, name: String) = java.io.File("target/screens/CompanyConversationTest/$name.png").let { file ->
        if (activity != null) phone.screen(activity, file) else phone.windows().last().let { window ->
            val bitmap = android.graphics.Bitmap.createBitmap(window.width, window.height, android.graphics.Bitmap.Config.ARGB_8888)
            window.draw(android.graphics.Canvas(bitmap))
            file.parentFile.mkdirs()
            file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    /** The user's conversation with [title] as the server holds it, or null. */
    private fun serverConversation(title: String) = user.list("conversations").firstOrNull { it.text("title") == title }

    private fun JsonObject.text(key: String) = get(key)?.jsonPrimitive?.content

    private fun id(json: String) = Regex("\"id\":\"([0-9a-f]+)\"").find(json)!!.groupValues[1]


    /** A company's side call; answers the body, failing on an error status. */
    private fun post(path: String, body: String) = ServerUser.call(null, path, body)
        .also { assertEquals(it.body(), 200, it.statusCode()) }.body()



    companion object {
        /** The client reads the server's URLs when the application starts, before a test runs. */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            apiServerUrl()
        }
    }
}

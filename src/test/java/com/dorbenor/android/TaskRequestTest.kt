package com.dorbenor.android

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.DashboardRootActivity
import com.dorbenor.android.utils.Util
import com.dorbenor.android.views.communication.ActionResultSummaryActivity
import com.dorbenor.android.views.communication.ConversationDetailActivity
import com.dorbenor.android.views.communication.ConversationRequestActionActivity
import com.dorbenor.android.views.communication.SelectDocumentOptionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import start.Phone
import start.ServerUser
import start.apiServerUrl
import start.touch
import start.unreadable
import start.walkToDashboard

/**
 * A company's task request, from the app's start: after the company's side starts a conversation with
 * the user and requests a meter reading (a number, then two documents), the request opens from its link, and from
 * the chat it is filled in, shown in its summary and submitted: the server holds the user's result.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TaskRequestTest {
    private val user = ServerUser("tina")
    private val phone = Phone()

    @Test
    fun taskRequestOpensFromLinkAndChatAndIsSubmitted() {
        user.upload("Meter.png", ServerUser.PNG)
        user.upload("Dial.png", ServerUser.PNG)
        val company = id(post("company-side/companies", """{"company":{"companyName":"City Power"}}"""))
        val conversation = id(post("company-side/companies/$company/conversations?user=tina", """{"title":"Your meter","defaultRole":"VIEWER"}"""))
        post("company-side/companies/$company/conversations/$conversation/tasks", """{"identifier":"meter-reading","title":"Meter reading","steps":[
            {"type":"VALUE","key":"reading","title":"Your meter reading","valueType":"INTEGER","options":{"min":"0"}},
            {"type":"DOCUMENT","key":"photo","title":"Photos of the meter","options":{"multiple":"true"}}]}""")
        val dashboard = phone.walkToDashboard("tina")

        // Its link opens the request at its first step, once the conversation has come with a sync (the app opens
        // the request of a conversation it holds).
        assertTrue(phone.runUntil(30) { Phone.views(dashboard.window.decorView).any { it is TextView && it.text.toString() == "Your meter" } })
        phone.open(Intent(Intent.ACTION_VIEW, Uri.parse("https://my.dorbenor.com/communication/$conversation/actions/meter-reading"))
            .addCategory(Intent.CATEGORY_BROWSABLE))
        assertTrue(phone.runUntil(20) { phone.top is ConversationRequestActionActivity && phone.top.findViewById<View>(R.id.value_txt)?.isShown == true })
        repeat(3) { if (phone.top !is DashboardRootActivity) { phone.back(); phone.runUntil(3) { phone.top is DashboardRootActivity } } }
        assertTrue(phone.top === dashboard)

        // The chat lists the request; a tap on it opens it.
        dashboard.findViewById<View>(R.id.messages_container).performClick()
        assertTrue(phone.runUntil(10) { shown(dashboard, "Your meter") != null })
        var row: View = shown(dashboard, "Your meter")!!
        while (row.id != R.id.item_container) row = row.parent as View
        row.performClick()
        assertTrue(phone.runUntil(20) { phone.top is ConversationDetailActivity && shown(phone.top, "Meter reading") != null })
        var task: View = shown(phone.top, "Meter reading")!!
        while (task.parent !is RecyclerView) task = task.parent as View
        task.performClick()
        assertTrue(phone.runUntil(20) { phone.top is ConversationRequestActionActivity && phone.top.findViewById<View>(R.id.value_txt)?.isShown == true })
        val wizard = phone.top
        screen(wizard, "1-form")
        // Step 1 of 2, its button Next (drawn enabled once the field is filled in).
        assertEquals("1", wizard.findViewById<TextView>(R.id.tv_step_number).text.toString())
        val submit = wizard.findViewById<TextView>(R.id.submit_btn)
        assertEquals(wizard.getString(R.string.next), submit.text.toString())

        // The reading (a negative one is refused), then the two photos chosen from the user's documents under the
        // step's title, then the summary, submitted.
        val field = wizard.findViewById<View>(R.id.value_container)
        assertEquals("Your meter reading *", field.findViewById<TextView>(R.id.txt_label).text.toString())
        wizard.findViewById<EditText>(R.id.value_txt).setText("-5")
        phone.runUntil(1) { false }
        wizard.findViewById<View>(R.id.submit_btn).performClick()
        val steps = wizard.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)
        assertFalse(phone.runUntil(3) { steps.currentItem != 0 })
        val help = field.findViewById<TextView>(R.id.txt_help_text)
        assertTrue(help.isShown && help.text.isNotBlank())
        screen(wizard, "2-refused")
        wizard.findViewById<EditText>(R.id.value_txt).setText("1234")
        assertTrue(phone.runUntil(5) { submit.isEnabled })
        assertEquals(listOf<String>(), phone.unreadable(R.id.submit_btn))
        screen(wizard, "2b-reading")
        submit.performClick()
        assertTrue(phone.runUntil(10) { wizard.findViewById<View>(R.id.from_app)?.isShown == true })
        wizard.findViewById<View>(R.id.from_app).performClick()
        assertTrue(phone.runUntil(10) { phone.top is SelectDocumentOptionsActivity })
        val selection = phone.top
        assertTrue(phone.runUntil(10) { selection.findViewById<TextView>(R.id.tv_document_count)?.text?.toString() == "(2)" })
        assertTrue(shown(selection, "Photos of the meter") != null)
        selection.findViewById<View>(R.id.select_all_img).performClick()
        screen(selection, "3-photos")
        selection.findViewById<View>(R.id.btn_choose).performClick()
        assertTrue(phone.runUntil(10) { phone.top === wizard && shown(wizard, "Meter") != null && shown(wizard, "Dial") != null })
        assertEquals(wizard.getString(R.string.summary), submit.text.toString())
        submit.performClick()
        // The summary, its own button Submit.
        assertTrue(phone.runUntil(10) { shown(wizard, wizard.getString(R.string.submit)) != null })
        screen(wizard, "4-summary")
        Phone.views(wizard.window.decorView).last { it.isShown && it.id == R.id.submit_btn }.performClick()
        assertTrue(phone.runUntil(30) { result() != null })
        assertTrue(result()!!.contains(Regex("\"reading\":\\{[^}]*\"value\":1234")))
        assertTrue(result()!!.contains(Regex("\"photo\":\\{[^}]*\"value\":\\[\"[0-9a-f]+\",\"[0-9a-f]+\"]")))
        assertTrue(phone.runUntil(10) { phone.top is ConversationDetailActivity })

        // The result's summary opens from its answer in the chat, and its button saves the summary as a PDF.
        val chat = phone.top
        val answer = { Phone.views(chat.window.decorView).firstOrNull { it.id == R.id.inline_answer_container && it.isShown && it.hasOnClickListeners() } }
        // The user scrolls down to it, below the two photos that the result shared.
        val messages = chat.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(phone.runUntil(10) { messages.scrollToPosition(messages.adapter!!.itemCount - 1); answer() != null })
        screen(chat, "5-chat")
        phone.touch(answer()!!)
        assertTrue(phone.runUntil(20) { phone.top is ActionResultSummaryActivity && phone.top.findViewById<View>(R.id.archiveSummary)?.isShown == true })
        screen(phone.top, "6-result")
        assertTrue(Phone.texts(phone.top.window.decorView).contains("Your meter reading *"))
        phone.touch(phone.top.findViewById(R.id.archiveSummary))
        val pdf = { Util.getDownloadDir().listFiles()?.firstOrNull { it.name.endsWith(".pdf") }?.readBytes()?.copyOf(5)?.let { String(it) } }
        assertTrue("Downloaded: ${Util.getDownloadDir().list()?.toList()}", phone.runUntil(30) { pdf() == "%PDF-" })
    }

    private fun screen(activity: Activity, name: String) = phone.screen(activity, java.io.File("target/screens/TaskRequestTest/$name.png"))

    /** The user's result of the meter reading as the server holds it, or null. */
    private fun result() = user.list("conversations").single().toString()
        .let { Regex("\"type\":\"ACTION_RESULT\".*?\"stepResults\":(\\{.*?\"attributeGroup\":\"COMPOSED\"\\})").find(it)?.groupValues?.get(1) }

    private fun shown(activity: Activity, text: String) =
        Phone.views(activity.window.decorView).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == text }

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

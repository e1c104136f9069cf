package com.dorbenor.android

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.Util
import com.dorbenor.android.views.DashboardRootActivity
import com.dorbenor.android.views.documents.ChooseToMergeDocsActivity
import com.dorbenor.android.views.documents.BeAHeroThanksActivity
import com.dorbenor.android.views.documents.BeAHeroTourActivity
import com.dorbenor.android.views.documents.DocumentDetailActivity
import com.dorbenor.android.views.documents.export.ShareDocumentActivity
import com.dorbenor.android.views.documents.premium.PremiumInfoActivity
import com.dorbenor.android.views.dorbenorEditText.DorbenorTextField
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
import start.localServer
import start.tap
import start.shownTexts
import start.unreadable
import start.view
import start.walkToDashboard
import start.windows
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.net.URI
import java.net.http.HttpRequest

/**
 * The documents' screens from the app's start, as a new user with two documents on the server: the
 * dashboard's More sheet, action sheet and drawer, the document list and its search, a
 * document's detail and its title, selecting and deleting documents, restoring one from the
 * bin, both downloaded as PDF files and several files picked for upload reaching the merge chooser;
 * on the way each type's own filter, the tag chips and a bill's attributes, and shares with contacts and a space.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DocumentScreensTest {
    private val phone by lazy { Phone() }
    private lateinit var server: ServerUser
    private var screens = 0

    @Test
    fun sheetsListSearchDetailDeleteAndBin() {
        server = ServerUser("erin")
        server.upload("Lease.png", ServerUser.PNG)
        server.upload("Invoice.png", ServerUser.PNG)
        tagOnServer("Lease", "Home")
        val dashboard = phone.walkToDashboard("erin")
        check(phone.runUntil { titles().size == 2 }) { "The dashboard lists ${titles()}" }
        // The inbox shows each document's page (the uploaded page is red); Invoice archived.
        check(phone.runUntil { pagesShown() }) { "The inbox's previews show no page" }
        item("Invoice").let { (it.parent as View).findViewById<View>(R.id.archive_container).performClick() }
        check(phone.runUntil { titles() == listOf("Lease") }) { "The inbox lists ${titles()}" }

        // The bottom navigation, the More sheet, the action sheet and the drawer show their entries by name.
        assertTrue(shown(dashboard.findViewById(R.id.bottom_nav_view)).containsAll(listOf("Dashboard", "Documents", "Shared spaces", "More")))
        tap(R.id.more_item)
        phone.runUntil(5) { false }
        assertTrue(shown(dashboard.findViewById(R.id.bottom_sheet_parent)).containsAll(listOf("Tags", "Contacts", "Bin", "Settings")))
        tap(R.id.more_item)
        tap(R.id.img_profile)
        phone.runUntil(2) { false }
        assertTrue(shown(dashboard.findViewById(R.id.drawer_menu)).containsAll(listOf("Settings", "Support", "Sign out")))
        dashboard.findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()  // as a swipe closes it
        phone.runUntil(1) { false }
        tap(R.id.action_icon_layout)
        val actions = dialog("DashboardBottomSheet")
        assertTrue(shown(actions).containsAll(listOf("Scan", "Upload", "Scan QR code")))
        (phone.top as FragmentActivity).supportFragmentManager.findFragmentByTag("DashboardBottomSheet").let { (it as DialogFragment).dismiss() }

        // The documents tab lists both with their pages; the State chip lists the archived one, the Tag chip
        // the one tagged Home, each until cleared; a search lists those whose title has the word.
        tap(R.id.documents_item)
        check(phone.runUntil { titles() == listOf("Invoice", "Lease") }) { "The documents tab lists ${titles()}" }
        check(phone.runUntil { pagesShown() }) { "The list's previews show no page" }
        shown()
        for ((chip, option, listed) in listOf(Triple("State", "Archived", "Invoice"), Triple("Tag", "Home", "Lease"))) {
            for ((label, choice, titles) in listOf(Triple(chip, option, listOf(listed)), Triple(option, "Clear", listOf("Invoice", "Lease")))) {
                tapChip(label)
                tapText(dialog("EditDocAttrDialog"), choice)
                shown(dialog("EditDocAttrDialog"))
                tapText(dialog("EditDocAttrDialog"), "Save")
                check(phone.runUntil { titles() == titles }) { "After $label: $choice the tab lists ${titles()}" }
                shown()
            }
        }
        // The Date chip's Clear empties the dates that a quick choice put in.
        tapChip("Date")
        tapText(dialog("EditDocAttrDialog"), phone.app.getString(R.string.today))
        val dates = { listOf(R.id.start_date, R.id.end_date).map { (phone.view(it) as TextView).text.toString() } }
        assertTrue("${dates()}", dates().none { it.isEmpty() })
        tapText(dialog("EditDocAttrDialog"), phone.app.getString(R.string.tv_clear))
        assertEquals(listOf("", ""), dates())
        (phone.top as FragmentActivity).supportFragmentManager.findFragmentByTag("EditDocAttrDialog").let { (it as DialogFragment).dismiss() }
        typeFilters()
        tap(R.id.menu_search)
        search("Lease")
        check(phone.runUntil { titles() == listOf("Lease") }) { "A search for Lease lists ${titles()}" }
        shown()
        search("Zebra")
        check(phone.runUntil { titles().isEmpty() && "Nothing found" in Phone.texts(phone.top.window.decorView) }) { "A search for Zebra lists ${titles()}" }
        shown()
        search("")
        check(phone.runUntil { titles() == listOf("Invoice", "Lease") })
        // The toolbar's arrow closes the search.
        Phone.views(phone.top.window.decorView).filterIsInstance<ImageButton>().first { it.contentDescription == "Collapse" }.performClick()
        check(phone.runUntil { titles() == listOf("Invoice", "Lease") }) { "After the search the tab lists ${titles()}" }
        shown()

        // A document opens with its title, page and tags; a new title reaches the server,
        // an empty one is refused.
        item("Lease").performClick()
        check(phone.runUntil { phone.top is DocumentDetailActivity && "Lease" in Phone.texts(phone.top.window.decorView) }) { "No detail for Lease" }
        phone.runUntil(3) { false }
        assertTrue(shown().containsAll(listOf("Title", "Tags", "Home")))
        tagChips()
        val pager = phone.top.findViewById<RecyclerView>(R.id.rv_preview_pager)
        assertEquals(1, pager.adapter?.itemCount)
        assertEquals("The page fills the preview", pager.height, pager.getChildAt(0)?.height)
        editTitle("Lease 2024")
        check(phone.runUntil { "Lease 2024" in serverTitles("documents/rest/query") }) { "The server holds ${serverTitles("documents/rest/query")}" }
        shown()
        editTitle("")
        check(phone.runUntil(5) { "Enter between 2 and 200 characters." in Phone.texts(phone.top.window.decorView) })
        shown()
        assertTrue("Lease 2024" in serverTitles("documents/rest/query"))
        detailActions("Lease 2024")
        phone.top.finish()
        check(phone.runUntil { phone.top is DashboardRootActivity })

        // Both, selected, download from their menu as PDF files; the menu closes as the app hands them on.
        check(phone.runUntil { titles() == listOf("Invoice", "Lease 2024") }) { "The documents tab lists ${titles()}" }
        // (The list says the one shared into a space is shared with it.)
        check(phone.runUntil { Phone.texts(item("Lease 2024").findViewById(R.id.share_info_view)).containsAll(listOf("Shared with", "Family")) &&
                Phone.views(item("Lease 2024")).all { it.id != R.id.conv_title || (it as TextView).lineCount == 1 } }) {
            "Lease 2024 says ${Phone.texts(item("Lease 2024"))}"
        }
        shown()
        item("Lease 2024").performLongClick()
        item("Invoice").performClick()
        phone.runUntil(1) { false }
        tap(R.id.menu_more)
        dialog("DocumentMenuDialog").findViewById<View>(R.id.download_container).performClick()
        val pdf = { name: String -> File(Util.getDownloadDir(), name).takeIf { it.exists() }?.readBytes()?.copyOf(5)?.let { String(it) } }
        val menu = { (phone.top as FragmentActivity).supportFragmentManager.findFragmentByTag("DocumentMenuDialog") }
        check(phone.runUntil(60) { pdf("Invoice.pdf") == "%PDF-" && pdf("Lease 2024.pdf") == "%PDF-" && menu() == null }) {
            "Downloaded: ${Util.getDownloadDir().list()?.toList()}"
        }
        shown()

        // A long press selects, a tap adds the other one, and both go to the server's bin.
        item("Lease 2024").performLongClick()
        item("Invoice").performClick()
        phone.runUntil(1) { false }
        check("2 documents selected" in shown()) { "Not both selected" }
        tap(R.id.menu_more)
        dialog("DocumentMenuDialog").findViewById<View>(R.id.delete_container).performClick()
        dialog("DeleteDocumentsDialog").findViewById<View>(R.id.delete_button).performClick()
        check(phone.runUntil { serverTitles("deleted-documents/list") == listOf("Invoice", "Lease 2024") }) {
            "The server's bin holds ${serverTitles("deleted-documents/list")}"
        }

        shown()
        // The bin (from the More sheet over another tab) lists them and restores one.
        tap(R.id.dashboard_item)
        tap(R.id.more_item)
        tap(R.id.bin_container)
        check(phone.runUntil { titles() == listOf("Invoice", "Lease 2024") }) { "The bin lists ${titles()}" }
        shown()
        item("Invoice").performLongClick()
        tap(R.id.tvRestore)
        check(phone.runUntil { serverTitles("deleted-documents/list") == listOf("Lease 2024") }) {
            "The server's bin holds ${serverTitles("deleted-documents/list")}"
        }
        assertEquals(listOf("Invoice"), serverTitles("documents/rest/query"))
        shown()

        // Two files picked for upload lead to the merge chooser with its two options.
        tap(R.id.dashboard_item)
        tap(R.id.action_icon_layout)
        dialog("DashboardBottomSheet").findViewById<View>(R.id.upload_action_iew).performClick()
        dialog("UploadChooserDialog").findViewById<View>(R.id.select_files).performClick()
        pickFiles(phone.top, "Offer.png", "Receipt.png")
        check(phone.runUntil { phone.top is ChooseToMergeDocsActivity }) { "No merge chooser after ${phone.top}" }
        phone.runUntil(2) { false }
        assertTrue(shown(phone.top.window.decorView).containsAll(listOf("Individual documents", "One multi-page document")))
        val title = Phone.views(phone.top.window.decorView).filterIsInstance<TextView>().single { it.text == phone.top.getString(R.string.ask_merge_documents) }
        assertEquals("the bar's title whole", 0, title.layout.getEllipsisCount(0))
        // Its Submit waits for a choice.
        assertFalse(phone.top.findViewById<View>(R.id.submit_btn).isEnabled)
        tap(R.id.individual_docs_layout)
        assertTrue(phone.top.findViewById<View>(R.id.submit_btn).isEnabled)
        phone.top.finish()
        check(phone.runUntil { phone.top is DashboardRootActivity })
        pdfSharedFromNotification("Letter")
    }

    /**
     * In the open detail of [title]: its action buttons lead on. A new task, which the
     * detail then shows and whose list's date filter shows its options; the document opened again from the list
     * shows its task. A link shared, which the detail knows after the next sync and turns off. The analysis tour,
     * then the improvement sent, with its thanks. The type Bill, whose pay action leads an unpaid user to the
     * premium offer.
     */
    private fun detailActions(title: String) {
        reopen(title)
        val actions = { Phone.views(phone.top.window.decorView).filter { it.id == R.id.action_txt && it.isShown }.map { (it as TextView).text.toString() }.toList() }
        check(phone.runUntil(10) { actions().containsAll(listOf("Share", "New task", "Analysis improvement")) }) { "The detail's actions: ${actions()}" }

        // A task for tomorrow; the detail opens the document's tasks, whose date filter shows its options on the screen.
        action("New task")
        dialog("ReminderTaskEditDialog").let { it.findViewById<View>(R.id.tv_tomorrow).performClick(); it.findViewById<View>(R.id.tv_save_create).performClick() }
        check(phone.runUntil { server.list("reminders").singleOrNull()?.toString()?.contains(title) == true }) { "The server's tasks: ${server.list("reminders")}" }
        dialog("DocReminderTaskListDialog").findViewById<View>(R.id.filter_type).performClick()
        val filter = dialog("ReminderTaskFilterDialog")
        val options = Phone.views(filter).filter { it.id == R.id.option_title && it.isShown }.toList()
        assertTrue(options.isNotEmpty() && options.all { IntArray(2).also(it::getLocationInWindow)[1] + it.height <= filter.height })
        shown(filter)
        filter.findViewById<View>(R.id.iv_close).performClick()
        dialog("DocReminderTaskListDialog").findViewById<View>(R.id.img_back).performClick()
        reopen(title)
        check(phone.runUntil { phone.top.findViewById<TextView>(R.id.task_1_title)?.text == title }) { "No task in the detail" }
        tap(R.id.task_info_container)
        assertTrue(title in shown(dialog("ReminderTaskDetailDialog")))
        phone.back()

        // A shared link, which the server keeps on the document: after the next sync the detail offers to turn it off.
        action("Share")
        dialog("DocumentShareDialog").findViewById<View>(R.id.share_link_container).performClick()
        val sent = { phone.outside?.takeIf { it.action == Intent.ACTION_CHOOSER }?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) }
        check(phone.runUntil { sent()?.getStringExtra(Intent.EXTRA_TEXT)?.contains("/shared/") == true }) { "Shared: ${phone.outside}" }
        val docId = server.list("documents").single { "\"$title\"" in it.toString() }["id"]!!.jsonPrimitive.content
        val shareIds = { server.list("documents").single { "\"$title\"" in it.toString() }["shareInformation"]?.jsonObject?.get("shareIds")?.jsonArray?.size ?: 0 }
        assertEquals(1, shareIds())
        check(phone.runUntil { phone.top.findViewById<View>(R.id.share_info_container).isShown }) { "The detail doesn't know the link" }
        phone.top.findViewById<View>(R.id.share_info_container).let { it.requestRectangleOnScreen(android.graphics.Rect(0, 0, it.width, it.height), true) }
        phone.runUntil(1) { false }
        assertTrue(phone.app.getString(R.string.filter_link_shared) in shown(phone.top.findViewById(R.id.share_info_view)))
        action("Share")
        dialog("DocumentShareDialog").findViewById<View>(R.id.share_unlink_container).performClick()
        check(phone.runUntil { shareIds() == 0 }) { "The server still shares it" }

        // 26 with a contact: City Power and Green Insurance, which have started conversations with the user, are picked,
        // Green Insurance taken out again by its chip's cross; City Power offers its conversation, and the document is
        // shared into it.
        val company = { name: String -> Regex("\"id\":\"([0-9a-f]+)\"").find(ServerUser.call(null, "company-side/companies", """{"company":{"companyName":"$name"}}""").body())!!.groupValues[1] }
        val (power, insurer) = company("City Power") to company("Green Insurance")
        ServerUser.call(null, "company-side/companies/$power/conversations?user=erin", """{"title":"Your meter"}""")
        ServerUser.call(null, "company-side/companies/$insurer/conversations?user=erin", """{"title":"Your policy"}""")
        val family = Regex("\"id\":\"([0-9a-f]+)\"").find(ServerUser.call(null, "company-side/companies/$power/conversations?user=erin",
            """{"title":"Family","presentation":"DORBENOR_SPACE","defaultRole":"EDITOR"}""").body())!!.groupValues[1]
        phone.push("dorbenor_sync_request")
        phone.runUntil(5) { false }
        action("Share")
        dialog("DocumentShareDialog").findViewById<View>(R.id.share_contact_container).performClick()
        val contact = { name: String -> Phone.views(phone.top.window.decorView).firstOrNull { it.id == R.id.tv_item_name && (it as TextView).text == name }?.parent as View? }
        check(phone.runUntil { contact("City Power") != null && contact("Green Insurance") != null })
        contact("City Power")!!.findViewById<View>(R.id.check_box).performClick()
        contact("Green Insurance")!!.findViewById<View>(R.id.check_box).performClick()
        val chips = { Phone.views(phone.top.findViewById(R.id.selected_items_container)).filter { it.id == R.id.title && it.isShown }.map { (it as TextView).text.toString() }.toList() }
        check(phone.runUntil(5) { chips() == listOf("City Power", "Green Insurance") }) { "Picked: ${chips()}" }
        assertEquals(listOf<String>(), phone.unreadable(R.id.title, R.id.iv_close, R.id.rv_all_contacts))
        shown()
        Phone.views(phone.top.findViewById(R.id.selected_items_container)).filter { it.id == R.id.iv_close }.last().performClick()
        check(phone.runUntil(5) { chips() == listOf("City Power") && !(contact("Green Insurance")!!.findViewById<android.widget.CompoundButton>(R.id.check_box)).isChecked }) { "Picked: ${chips()}" }
        shown()
        shadowOf(phone.top).clickMenuItem(R.id.menu_selection_done)
        val picker = { (phone.top as FragmentActivity).supportFragmentManager.findFragmentByTag("ConversationSelectionFragment")?.view }
        check(phone.runUntil { picker()?.let { "Your meter" in Phone.texts(it) } == true }) { "No conversation to pick on ${phone.top}" }
        // It covers the contact list under it.
        assertTrue(picker()!!.height == phone.top.findViewById<View>(R.id.root_content).height && (picker()!!.background as ColorDrawable).alpha == 255)
        shown()
        Phone.views(picker()!!).first { it.id == R.id.title && (it as TextView).text == "Your meter" }.let { (it.parent as View).performClick() }
        shadowOf(phone.top).clickMenuItem(R.id.menu_share)
        check(phone.runUntil { server.list("conversations").any { it.toString().contains(docId) } }) { "Not shared into the conversation" }
        check(phone.runUntil { phone.top is DocumentDetailActivity })

        // The analysis tour, skipped; then the improvement, sent to the service, and its thanks.
        action("Analysis improvement")
        check(phone.runUntil { phone.top is BeAHeroTourActivity })
        phone.runUntil(2) { false }
        assertEquals(listOf(phone.app.getString(R.string.skip)), shown().filter { it.equals("Skip", true) })
        tap(R.id.txt_skip)
        check(phone.runUntil { phone.top is DocumentDetailActivity })
        action("Analysis improvement")
        tap(R.id.attribute_check)  // the editor opens in the detail, in place of its attributes
        tap(R.id.done_btn)
        check(phone.runUntil { phone.top is BeAHeroThanksActivity }) { "No thanks after ${phone.top}" }
        phone.runUntil(2) { false }
        shown()
        tap(R.id.txt_ok)
        check(phone.runUntil { phone.top is DocumentDetailActivity })

        // The issue date, set with the picker's "Tomorrow" under its month, reaches the server.
        val attributes = { server.list("documents").single { "\"$title\"" in it.toString() }["attributes"].toString() }
        val before = attributes()
        tap(R.id.issue_date_container)
        val y = { id: Int -> IntArray(2).also(phone.top.findViewById<View>(id)::getLocationInWindow)[1] }
        assertTrue(shown().containsAll(listOf("Tomorrow", "Next year")) && y(R.id.tv_current_month_year) < y(R.id.calendar_view))
        tap(R.id.btn_tomorrow)
        tap(R.id.img_back)
        check(phone.runUntil { attributes() != before }) { "The server's attributes: $before" }
        val tomorrow = java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date(System.currentTimeMillis() + 86_400_000))
        check(phone.runUntil { Phone.texts(phone.top.window.decorView).any { tomorrow in it } }) { "The detail shows ${Phone.texts(phone.top.window.decorView)}" }

        // Typed as a bill, the document offers to pay it, which is premium for an unpaid user.
        tap(R.id.document_type_container)
        tap(R.id.label_txt)
        Phone.views(dialog("SelectDocTypeDialog")).first { it is TextView && it.text == "Bill" }.performClick()
        // The bill's attributes scroll under its type, each titled; its bank account, typed in, reaches the server.
        val field = { key: String -> Phone.views(phone.top.window.decorView).filterIsInstance<DorbenorTextField>().firstOrNull { it.tag == "bill.bankAccount1.$key" } }
        check(phone.runUntil(5) { field("iban") != null })
        val account = mapOf("account_holder" to "Erin Doe", "iban" to "DE89370400440532013000", "bic" to "COBADEFFXXX", "bank" to "City Bank")
        for ((key, value) in account) field(key)!!.editView!!.setText(value)
        val titled = Phone.views(phone.top.window.decorView).filter { it.id == R.id.attribute_title && it.isShown }.toList()
        assertTrue(titled.map { (it as TextView).text.toString() }.containsAll(listOf("Account Holder", "IBAN", "BIC", "Bank", "Currency", "Invoice Date")))
        for (view in titled + field("bank")!!) {
            view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.width, view.height), true)
            phone.runUntil(1) { false }
            assertTrue("${view.tag} in sight", view.height > 0 && android.graphics.Rect().let { view.getGlobalVisibleRect(it) && it.height() == view.height })
        }
        shown()
        tap(R.id.img_back)
        check(phone.runUntil { account.values.all { it in attributes() } }) { "The server's attributes: ${attributes()}" }
        check(phone.runUntil { "Dorbenor pay" in actions() }) { "The bill's actions: ${actions()}" }
        shown()
        action("Dorbenor pay")
        check(phone.runUntil { phone.top is PremiumInfoActivity })
        phone.back()
        check(phone.runUntil { phone.top is DocumentDetailActivity })

        // 26 into a space: Family, picked, then holds the document, as the server says.
        action("Share")
        dialog("DocumentShareDialog").findViewById<View>(R.id.share_space_container).performClick()
        check(phone.runUntil { "Family" in Phone.texts(phone.top.window.decorView) }) { "No space on ${phone.top}" }
        tapText(phone.top.window.decorView, "Family")
        check(phone.runUntil(5) { phone.view(R.id.iv_close) != null })
        assertEquals(listOf<String>(), phone.unreadable(R.id.title, R.id.iv_close, R.id.rv_spaces))
        shown()
        shadowOf(phone.top).clickMenuItem(R.id.menu_share)
        check(phone.runUntil { family in server.list("documents").single { "\"$title\"" in it.toString() }["sharedSpaceIds"].toString() }) { "Not in the space" }
        phone.push("dorbenor_sync_request")

        reopen(title)
    }

    /**
     * From the notification: a new document [title] (from elsewhere, with a pushed sync), downloaded as PDF
     * from its detail while the server is slow and the user leaves the screen; the notification's Share shares it.
     */
    private fun pdfSharedFromNotification(title: String) {
        server.upload("$title.png", ServerUser.PNG)
        phone.push("dorbenor_sync_request")
        reopen(title)  // from the inbox
        synchronized(localServer!!.store) {
            tap(R.id.menu_more)
            Phone.views(phone.windows().last()).first { it.id == R.id.download_container }.performClick()
            check(phone.runUntil { phone.top is ShareDocumentActivity })
            phone.back()
            // The server holds the download until the screen has closed: the notification offers it then.
            check(phone.runUntil { phone.top !is ShareDocumentActivity })
        }
        val share = { phone.notifications.flatMap { it.actions?.toList().orEmpty() }.firstOrNull { it.title == phone.app.getString(R.string.pdf_export_share) } }
        check(phone.runUntil(60) { share() != null }) { "Notifications: ${phone.notifications.map { it.extras }}" }
        phone.tap(share()!!.actionIntent)
        val sent = { phone.outside?.takeIf { it.action == Intent.ACTION_CHOOSER }?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) }
        check(phone.runUntil { sent()?.type == "application/pdf" }) { "Shared: ${sent()}" }
    }

    /**
     * The Type chip's filter of each type with its own (a bill's, a contract's, ...) names its fields, dates
     * and choices, and a date's From or To opens its calendar; a bill's choices take one answer at a time.
     */
    private fun typeFilters() {
        tapChip("Type")
        for ((type, ids) in listOf(
            "Contract" to intArrayOf(R.id.begin_start_layout, R.id.tf_customerId, R.id.tf_contract_id, R.id.tvContractStart, R.id.begin_end_label, R.id.tvContractEnd, R.id.finish_start_label),
            "Identification" to intArrayOf(R.id.birth_date_end_layout, R.id.tf_ident_number, R.id.tf_birth_place, R.id.tvValidUntil, R.id.valid_until_start_label, R.id.tvBirthDate),
            "Sick note" to intArrayOf(R.id.sick_until_start_layout, R.id.issue_date_start_label, R.id.tvSickSince, R.id.tvSickUntil, R.id.tv_initial_cert_not_relevant,
                R.id.tvInitialCert, R.id.tv_no_initial_cert, R.id.tvNecessary, R.id.tvChildAccident, R.id.tv_accident, R.id.tv_no_accident),
            "Membership card" to intArrayOf(R.id.valid_until_start_layout, R.id.tf_membership_number, R.id.tvValidUntil, R.id.valid_until_end_label),
            "Bank card" to intArrayOf(R.id.valid_until_end_layout, R.id.tf_support_number, R.id.tvValidUntil, R.id.valid_until_start_label),
            "Bill" to intArrayOf(R.id.start_layout, R.id.tf_invoice_id, R.id.tf_customerId, R.id.tvPaid, R.id.tv_not_relevant, R.id.tv_btn_paid, R.id.tv_not_paid, R.id.tvInvoiceDate, R.id.end_label))) {
            tapText(dialog("EditDocFilterDialogFragment"), phone.app.getString(R.string.any))
            tapText(dialog("EditDocFilterDialogFragment"), type)
            phone.tap(ids[0])
            check(phone.runUntil(5) { Phone.views(dialog("EditDocFilterDialogFragment")).any { it is com.dorbenor.android.views.layouts.CustomDatePickerView && it.isShown } }) { "No calendar in $type's filter" }
            assertEquals(type, listOf<String>(), phone.unreadable(*ids))
            shown(dialog("EditDocFilterDialogFragment"))
        }
        phone.tap(R.id.tv_not_paid)
        assertEquals(listOf(false, true, false), listOf(R.id.tv_not_relevant, R.id.tv_not_paid, R.id.tv_btn_paid).map { phone.view(it)!!.isSelected })
        phone.tap(R.id.tv_btn_paid)
        assertEquals(listOf(false, false, true), listOf(R.id.tv_not_relevant, R.id.tv_not_paid, R.id.tv_btn_paid).map { phone.view(it)!!.isSelected })
        shown(dialog("EditDocFilterDialogFragment"))
        (phone.top as FragmentActivity).supportFragmentManager.findFragmentByTag("EditDocFilterDialogFragment").let { (it as DialogFragment).dismiss() }
    }

    /**
     * Tags in the open detail of Lease: its chip Home fits its name; in the tag editor, a name typed in offers
     * its tag's creation as a chip, which creates it on the document (the server agrees) beside Home.
     */
    private fun tagChips() {
        val chip = { root: View, name: String -> Phone.views(root).first { it.id == R.id.chip_container && name in Phone.texts(it).joinToString() } }
        val home = chip(phone.top.findViewById(R.id.tag_info_view), "Home")
        assertTrue("Home's chip: ${home.width} px", home.width < phone.top.window.decorView.width / 3)
        assertEquals(listOf<String>(), phone.unreadable(R.id.indicator, R.id.tv_title))
        tap(R.id.tags_container)
        check(phone.runUntil(5) { phone.view(R.id.no_tag_txt) != null || phone.view(R.id.tag_list_view) != null })  // the tags are in
        (phone.view(R.id.search_chip_txt) as EditText).setText("Taxes")
        check(phone.runUntil(5) { phone.view(R.id.tag_list_view)?.let { v -> Phone.texts(v).any { "Taxes" in it } } == true }) { "No tag to create in ${phone.shownTexts()}" }
        shown()
        chip(phone.view(R.id.tag_list_view)!!, "Taxes").let { (it.parent as View).performClick() }
        val chips = { Phone.views(phone.view(R.id.tag_info_view)!!).filter { it.id == R.id.tv_title }.map { (it as TextView).text.toString() }.toList() }
        check(phone.runUntil(5) { chips() == listOf("Home", "Taxes") }) { "The document's tags: ${chips()}" }
        assertEquals(listOf<String>(), phone.unreadable(R.id.indicator, R.id.tv_title))
        shown()
        tap(R.id.img_back)
        val tags = { server.list("tags").filter { it["name"]?.jsonPrimitive?.content in setOf("Home", "Taxes") }.map { it["id"]!!.jsonPrimitive.content } }
        check(phone.runUntil { tags().size == 2 && server.list("documents").single { "\"Lease\"" in it.toString() }.toString().let { d -> tags().all { it in d } } }) {
            "The server's tags: ${server.list("tags")}"
        }
    }

    /** Back to the list (past each detail that the detail's links opened), and the document [title] opened again. */
    private fun reopen(title: String) {
        check(phone.runUntil { phone.top.takeIf { it !is DashboardRootActivity }?.finish() == null && title in titles() }) { "Back to ${phone.top}, which lists ${titles()}" }
        item(title).performClick()
        check(phone.runUntil { phone.top is DocumentDetailActivity }) { "Opened ${phone.top}" }
    }

    /** A tap on the detail's action button named [name]. */
    private fun action(name: String) {
        (Phone.views(phone.top.window.decorView).first { it.id == R.id.action_txt && it.isShown && (it as TextView).text == name }.parent as View).performClick()
        phone.runUntil(2) { false }
    }

    /** The titles of the documents that the screen lists, sorted. */
    private fun titles() = Phone.views(phone.top.window.decorView).filter { it.id == R.id.item_container && it.isShown }
        .map { title(it) }.sorted().toList()

    /** An unread document's title starts with the place of its badge, an image span on "# ". */
    private fun title(item: View) = item.findViewById<TextView>(R.id.text_title).text.toString().removePrefix("# ")

    /** Whether each listed document's preview draws its page: the middle of the picture red, as the uploaded page. */
    private fun pagesShown() = Phone.views(phone.top.window.decorView).filter { it.id == R.id.item_container && it.isShown }.all { item ->
        val preview = item.findViewById<View>(R.id.grid_item_img)
        preview.width > 0 && Bitmap.createBitmap(preview.width, preview.height, Bitmap.Config.ARGB_8888).also { preview.draw(Canvas(it)) }
            .getPixel(preview.width / 2, preview.height / 2).let { Color.alpha(it) > 0 && Color.red(it) > 200 && Color.green(it) < 100 }
    }

    /** A tap on the filter chip [text], the chips' row swiped along from its start until it shows whole. */
    private fun tapChip(text: String) {
        val chips = Phone.views(phone.top.window.decorView).first { it.id == R.id.rv_filter_criteria && it.isShown } as RecyclerView
        val whole = { Phone.views(chips).any { it is TextView && it.text.toString() == text && android.graphics.Rect().let { r -> it.getGlobalVisibleRect(r) && r.width() == it.width } } }
        chips.scrollToPosition(0)
        check(phone.runUntil(5) { whole() || false.also { chips.scrollBy(chips.width / 3, 0) } }) { "No chip $text in ${Phone.texts(chips)}" }
        tapText(chips, text)
    }

    /** A tap on the shown text [text] within [root], on the view around it that takes taps. */
    private fun tapText(root: View, text: String) {
        val label = Phone.views(root).firstOrNull { it is TextView && it.isShown && it.text.toString() == text } ?: error("No $text in ${Phone.texts(root)}")
        generateSequence(label) { it.parent as? View }.first { it.isClickable }.performClick()
        phone.runUntil(2) { false }
    }

    private fun item(title: String): View = Phone.views(phone.top.window.decorView)
        .first { it.id == R.id.item_container && it.isShown && title(it) == title }

    /** The texts that [root] shows; a picture of its window goes to target/screens/DocumentScreensTest/<n>.png. */
    private fun shown(root: View = phone.top.window.decorView): List<String> {
        val window = root.rootView
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        File("target/screens/DocumentScreensTest/${++screens}.png").apply { parentFile.mkdirs() }
            .outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Phone.texts(root)
    }

    /** A tap on the shown view with [id], then time for what it starts. */
    private fun tap(id: Int) {
        val view = Phone.views(phone.top.window.decorView).first { it.id == id && it.isShown }
        view.performClick()
        phone.runUntil(2) { false }
    }

    /** The window of the dialog fragment that the top activity shows under [tag]. */
    private fun dialog(tag: String): View {
        val shownDialog = { ((phone.top as FragmentActivity).supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog }
        check(phone.runUntil(10) { shownDialog()?.isShowing == true }) { "No $tag on ${phone.top}" }
        phone.runUntil(1) { false }
        return shownDialog()!!.window!!.decorView
    }

    /** As the system's file picker that the app opened: the user picks [names] (PNG files) in it. */
    private fun pickFiles(activity: Activity, vararg names: String) {
        val picker = shadowOf(activity).nextStartedActivityForResult!!
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        val uris = names.map { name -> Uri.fromFile(File(activity.cacheDir, name).apply { writeBytes(ServerUser.PNG) }) }
        val data = Intent().apply {
            clipData = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, data)
    }

    private fun search(text: String) {
        val field = Phone.views(phone.top.window.decorView).filterIsInstance<SearchView>().first()
            .findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
        field.setText(text)
    }

    /** In the detail: a tap on the title, the new [title] typed, and back, which saves it. */
    private fun editTitle(title: String) {
        tap(R.id.title_container)
        check(phone.runUntil(5) { Phone.views(phone.top.window.decorView).any { it.id == R.id.title_txt && it.isShown } })
        phone.runUntil(1) { false }
        phone.top.findViewById<EditText>(R.id.title_txt).setText(title)
        shown()
        tap(R.id.img_back)
        shown()
    }

    /** Tag [tag] on [title], as another device of the user puts it on the server: the tag, then the document listing it, by a sync. */
    private fun tagOnServer(title: String, tag: String) {
        val id = "7a9000000000000000000001"
        val document = server.list("documents").first { "\"$title\"" in it.toString() }.toString().replace("\"data\":{", "\"data\":{\"tagIds\":" +
            "{\"type\":\"LIST\",\"containedType\":\"TEXT\",\"modified\":\"${java.time.Instant.now()}\",\"value\":[\"$id\"],\"source\":\"USER\"},")
        for ((type, json) in listOf("TagApiDTO" to """{"type":"io.dorbenor.shared.domain.dtos.TagApiDTO","id":"$id","name":"$tag"}""", "DocumentApiDTO" to document)) {
            val sync = Regex("\"syncId\":\"([^\"]+)\"").find(ServerUser.call(server.session, "sync-api/initialize", """{"syncTypes":["$type"]}""").body())!!.groupValues[1]
            ServerUser.call(server.session, "sync-api/update", """{"syncId":"$sync","syncType":"$type","data":[$json]}""")
            ServerUser.call(server.session, "sync-api/end", """{"syncId":"$sync"}""")
        }
    }

    /** The titles of the documents that the server lists for the user at [list] (a query call), sorted. */
    private fun serverTitles(list: String): List<String> {
        val reply = server.send(HttpRequest.newBuilder(URI("${apiServerUrl()}/$list")).header("Authorization", "Bearer ${server.session}")
            .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString("{}")))
        return Json.parseToJsonElement(reply.body()).jsonObject["rows"]!!.jsonArray.map {
            it.jsonObject["attributes"]!!.jsonObject["data"]!!.jsonObject["title"]!!.jsonObject["value"]!!.jsonPrimitive.content
        }.sorted()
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

package com.dorbenor.android

import android.app.Activity
import android.app.AlarmManager
import android.app.Notification
import android.content.ClipboardManager
import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.views.documents.DocumentDetailActivity
import kotlinx.serialization.json.JsonPrimitive
import server.LICENSE
import server.save
import server.with
import start.localServer
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.DashboardRootActivity
import com.dorbenor.android.views.fileeebox.BoxDetailActivity
import com.dorbenor.android.views.fileeebox.DeleteBoxActivity
import com.dorbenor.android.views.settings.SettingsActivity
import com.dorbenor.android.views.documents.premium.PremiumInfoActivity
import com.dorbenor.android.views.web.WebViewActivity
import com.dorbenor.shared.clients.provider.FeatureProvider
import io.dorbenor.shared.domain.limit.licences.FeatureLicenses
import com.dorbenor.android.core.helpers.SettingProviderCL
import io.dorbenor.shared.domain.setting.constants.MobileSettings
import android.provider.Settings
import org.robolectric.shadows.ShadowSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import kotlinx.serialization.json.jsonPrimitive
import start.Phone
import start.ServerUser
import start.apiServerUrl
import start.screenTop
import start.touch
import start.windows
import start.unreadable
import start.tap
import start.pull
import start.view
import start.walkToDashboard
import java.io.File

/**
 * The More sheet's tags, tasks and boxes, from the app's start, in one app start: a new user, a member of a company's
 * team, adds, renames and deletes tags, and sees them count the documents that she tags; sees the tasks that the
 * server holds with their dates, whose iCal export is premium; renames, re-dates and hands one to another member, and
 * its reminder, when due, opens its document; once paid,
 * gets the tasks' calendar address; opens one of
 * two boxes, renames it in its edit dialog and deletes it. The server agrees after each change. Then the box settings.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TagsTasksBoxesTest {
    private val phone = Phone()
    private lateinit var user: ServerUser
    private lateinit var team: String
    private lateinit var members: List<String>

    @Test
    fun tagsTasksAndBoxesFromTheMoreSheet() {
        user = ServerUser("hana")
        ServerUser("omar")
        // Both are members of the team of "Studio Hana" (its company's side adds them): hana works on its account.
        team = id(ServerUser.call(null, "company-side/companies", """{"company":{"companyName":"Studio Hana"}}""").body())
        members = listOf("hana", "omar").map { id(ServerUser.call(null, "company-side/companies/$team/members?user=$it", "{}").body()) }
        user.upload("Lease.png", ServerUser.PNG)
        post("fileeeboxes/rest", """{"name":"Attic","qrCode":"QR-ATTIC"}""")
        post("fileeeboxes/rest", """{"name":"Cellar","qrCode":"QR-CELLAR"}""")
        val dates = listOf(10, 40).map { java.time.LocalDate.now().plusDays(it.toLong()) }
        addReminders("Pay the rent" to dates[0], "Renew the insurance" to dates[1])
        user.upload("Invoice.png", ServerUser.PNG)
        val dashboard = phone.walkToDashboard("hana")

        tagsAddedRenamedAndDeleted(dashboard)
        tagsCountTheirDocuments(dashboard)
        tasksListedWithTheirDates(dashboard, dates)
        boxOpenedRenamedAndDeleted(dashboard)
        boxSettingsKept()
    }

    /** Two tags added with the action button, one renamed and the other deleted from their rows' swipe actions. */
    private fun tagsAddedRenamedAndDeleted(dashboard: DashboardRootActivity) {
        dashboard.findViewById<View>(R.id.tags_container).performClick()
        assertTrue(phone.runUntil(10) { dashboard.findViewById<View>(R.id.tag_list_container)?.isShown == true })
        for (name in listOf("Taxes", "Insurance")) {
            dashboard.findViewById<View>(R.id.action_icon_layout).performClick()
            val dialog = latestDialog()
            dialog.findViewById<EditText>(R.id.txt_tag_name).setText(name)
            dialog.getActionButton(WhichButton.POSITIVE).performClick()
            assertTrue(phone.runUntil(10) { rowTexts(dashboard, R.id.text_title).contains(name) })
        }
        row(dashboard, R.id.text_title, "Insurance").findViewById<View>(R.id.edit_tag_container).performClick()
        latestDialog().let {
            it.findViewById<EditText>(R.id.txt_tag_name).setText("Home")
            it.getActionButton(WhichButton.POSITIVE).performClick()
        }
        row(dashboard, R.id.text_title, "Taxes").findViewById<View>(R.id.delete_item_container).performClick()
        latestDialog().getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(phone.runUntil(10) { rowTexts(dashboard, R.id.text_title) == listOf("Home") })
        screen(dashboard, "1-tags")
        assertTrue(phone.runUntil(60) { query("tags").let { it.contains("\"name\":\"Home\"") && !it.contains("Taxes") } })
    }

    /**
     * Home put on both documents and a new tag, Travel, on Lease, in their tag editors: after a pull, More → Tags counts
     * 2 and 1, as the server does, and its Documents sort orders by the counts; Home taken off Invoice counts 1.
     */
    private fun tagsCountTheirDocuments(dashboard: DashboardRootActivity) {
        editTags(dashboard, "Lease", "Home", "Travel")
        editTags(dashboard, "Invoice", "Home")
        val serverCounts = { user.list("tags").associate { it["name"]!!.jsonPrimitive.content to it["documentCounter"]!!.jsonPrimitive.content } }
        assertTrue(phone.runUntil(60) { serverCounts() == mapOf("Home" to "2", "Travel" to "1") })
        val counts = { rowTexts(dashboard, R.id.text_title).zip(rowTexts(dashboard, R.id.text_number)) }
        synced(dashboard)
        dashboard.findViewById<View>(R.id.tags_container).performClick()
        assertTrue(phone.runUntil(10) { counts() == listOf("Home" to "2", "Travel" to "1") })
        phone.tap(R.id.current_sort_container)
        assertTrue(phone.runUntil(5) { phone.view(R.id.sort_options_container) != null })
        Phone.views(phone.view(R.id.sort_options_container)!!).first { it.id == R.id.sort_title && (it as TextView).text == "Documents" }.let { (it.parent as View).performClick() }
        assertTrue(phone.runUntil(5) { counts() == listOf("Travel" to "1", "Home" to "2") })
        screen(dashboard, "1b-tags-by-documents")

        editTags(dashboard, "Invoice", off = "Home")
        assertTrue(phone.runUntil(60) { serverCounts() == mapOf("Home" to "1", "Travel" to "1") })
        synced(dashboard)
        dashboard.findViewById<View>(R.id.tags_container).performClick()
        assertTrue(phone.runUntil(10) { counts().toMap() == mapOf("Home" to "1", "Travel" to "1") })
    }

    /** A pull on the documents tab's list, and the wait until its spinner stops (the sync that it asked for has ended). */
    private fun synced(dashboard: DashboardRootActivity) {
        val list = Phone.views(dashboard.window.decorView).first { it.id == R.id.swipe_refresh_layout && it.isShown } as androidx.swiperefreshlayout.widget.SwipeRefreshLayout
        phone.pull(list)
        assertTrue(list.isRefreshing)
        assertTrue(phone.runUntil(60) { !list.isRefreshing })
    }

    /** The documents tab, [title]'s detail, its tags: each of [names] typed in and chosen (or created), [off] taken off; Back to the tab. */
    private fun editTags(dashboard: DashboardRootActivity, title: String, vararg names: String, off: String? = null) {
        dashboard.findViewById<View>(R.id.documents_item).performClick()
        val item = { Phone.views(dashboard.window.decorView).firstOrNull { it.id == R.id.item_container && it.isShown && it.findViewById<TextView>(R.id.text_title)?.text?.endsWith(title) == true } }
        assertTrue(phone.runUntil(10) { item() != null })
        item()!!.performClick()
        assertTrue(phone.runUntil(10) { phone.top is DocumentDetailActivity && phone.view(R.id.tags_container) != null })
        phone.tap(R.id.tags_container)
        assertTrue(phone.runUntil(5) { phone.view(R.id.search_chip_txt) != null })
        val chip = { within: Int, name: String -> phone.view(within)?.let { v -> Phone.views(v).firstOrNull { it.id == R.id.chip_container && it.isShown && name in Phone.texts(it).joinToString() } } }
        for (name in names) {
            (phone.view(R.id.search_chip_txt) as EditText).setText(name)
            assertTrue(phone.runUntil(5) { chip(R.id.tag_list_view, name) != null })
            (chip(R.id.tag_list_view, name)!!.parent as View).performClick()
            assertTrue(phone.runUntil(5) { chip(R.id.tag_info_view, name) != null })
        }
        off?.let { name -> generateSequence(chip(R.id.tag_info_view, name)) { it.parent as? View }.first { it.isClickable }.performClick() }
        assertTrue(phone.runUntil(5) { off == null || chip(R.id.tag_info_view, off) == null })
        phone.tap(R.id.img_back)
        assertTrue(phone.runUntil(5) { phone.view(R.id.search_chip_txt) == null })
        phone.back()
        assertTrue(phone.runUntil(5) { phone.top === dashboard })
    }

    /** The tasks that the server holds, each with its due date (weekday, day and month; the year's too if not this year). */
    private fun tasksListedWithTheirDates(dashboard: DashboardRootActivity, dates: List<java.time.LocalDate>) {
        dashboard.findViewById<View>(R.id.tasks_container).performClick()
        assertTrue(phone.runUntil(10) { rowTexts(dashboard, R.id.desc_txt).size == 2 })
        val rows = Phone.views(dashboard.window.decorView).filter { it.id == R.id.item_container && it.isShown }
            .associate { it.findViewById<TextView>(R.id.desc_txt).text.toString() to it.findViewById<TextView>(R.id.title_txt).text.toString() }
        val formats = listOf("EEE, dd. MMM", "EEE, yyyy-MM-dd").map { java.time.format.DateTimeFormatter.ofPattern(it, java.util.Locale.getDefault()) }
        assertEquals(setOf("Pay the rent", "Renew the insurance"), rows.keys)
        screen(dashboard, "2-tasks")
        assertTrue(rows.toString(), rows["Pay the rent"] in formats.map(dates[0]::format) && rows["Renew the insurance"] in formats.map(dates[1]::format))
        icalExportIsPremium(dashboard)
        taskEditedAndReminded(dashboard)
        icalExportedWhenPaid(dashboard)
    }

    /**
     * "Pay the rent" renamed, moved to next week and assigned to omar (in the team's member chooser) from its row's edit
     * action, in its document's task editor; the server holds it so. When it is due, its reminder's notification opens the
     * document, and Back leads into the app.
     */
    private fun taskEditedAndReminded(dashboard: DashboardRootActivity) {
        row(dashboard, R.id.desc_txt, "Pay the rent").findViewById<View>(R.id.edit_container).performClick()
        assertTrue(phone.runUntil(10) { phone.top is DocumentDetailActivity && phone.view(R.id.tv_next_week) != null })
        (phone.view(R.id.edt_title) as EditText).setText("Pay the rent and the heating")
        phone.tap(R.id.tv_next_week)
        // Hana hands it to omar, picked among the team's members.
        phone.tap(R.id.assignee_field_container)
        val omar = { Phone.views(phone.windows().last()).firstOrNull { it.id == R.id.tv_company_name && it.isShown && (it as TextView).text == "omar" } }
        assertTrue(phone.runUntil(10) { omar() != null && phone.view(R.id.tv_selected_assignee) != null })
        assertEquals(listOf<String>(), phone.unreadable(R.id.img_back, R.id.tv_assign_member_label, R.id.edt_search, R.id.tv_selected_assignee, R.id.tv_company_name))
        omar()!!.let { it.requestRectangleOnScreen(android.graphics.Rect(0, 0, it.width, it.height), true) }
        phone.screenTop(File("target/screens/TagsTasksBoxesTest/2c-assignee.png"))
        phone.touch(omar()!!)
        assertTrue(phone.runUntil(5) { (phone.view(R.id.tv_team_member_name) as? TextView)?.text == "omar" })
        phone.tap(R.id.tv_save_create)
        val due = java.text.SimpleDateFormat("yyyy-MM-dd").format(DateUtil.nextWeekStartDate(DateUtil.startTime(java.util.Date())))
        assertTrue(phone.runUntil(60) { query("reminders").contains("\"description\":\"Pay the rent and the heating\",\"documentId\"") })
        assertTrue(query("reminders"), query("reminders").contains("\"startDate\":\"$due\""))
        assertEquals("[\"${members[1]}\"]", user.list("reminders").single { it["startDate"]!!.jsonPrimitive.content == due }["assignees"].toString())
        phone.back()
        assertTrue(phone.runUntil(5) { phone.top === dashboard })

        // It is due: the system sends its alarm.
        phone.tap(shadowOf(phone.app.getSystemService(AlarmManager::class.java)).scheduledAlarms
            .single { shadowOf(it.operation).savedIntent.getStringExtra("OBJECT_ID") == "5eed00000000000000000000" }.operation!!)
        assertTrue(phone.runUntil(5) { phone.notifications.isNotEmpty() })
        val reminder = phone.notifications.single()
        assertEquals("Pay the rent and the heating", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        phone.tap(reminder.contentIntent)
        assertTrue(phone.runUntil(10) { phone.top is DocumentDetailActivity })
        screen(phone.top, "2c-reminder-opened")
        phone.back()
        assertTrue(phone.runUntil(5) { !phone.ended && runCatching { phone.top }.getOrNull() is DashboardRootActivity })
    }

    /**
     * Once the user has paid for it (the server's licence, as after a purchase, and its sync push), the iCal export
     * shows the calendar's address: a new address replaces it, and the copied one is the feed of the open tasks.
     */
    private fun icalExportedWhenPaid(dashboard: DashboardRootActivity) {
        val server = localServer!!
        synchronized(server.store) {
            val account = server.store.users.getValue(team)
            val license = account.of(LICENSE).getValue("REMINDERS_AS_ICAL_FEED").json
            save(server.store, account, LICENSE, license.with("allowed" to JsonPrimitive(true)))
        }
        phone.push("dorbenor_sync_request")
        assertTrue(phone.runUntil(30) { FeatureProvider.hasLicense(FeatureLicenses.REMINDERS_AS_ICAL_FEED) })
        shadowOf(dashboard).clickMenuItem(R.id.menu_ical)
        val url = { (phone.view(R.id.tv_url) as? TextView)?.text?.toString().orEmpty() }
        assertTrue(phone.runUntil(10) { url().startsWith("http") })
        val first = url()
        phone.screenTop(File("target/screens/TagsTasksBoxesTest/2d-ical.png"))
        assertEquals(listOf<String>(), phone.unreadable(R.id.logo, R.id.title_txt, R.id.desc, R.id.tv_url, R.id.btn_copy, R.id.btn_download,
            R.id.btn_reset, R.id.tv_cancel))
        phone.tap(R.id.btn_reset)
        assertTrue(phone.runUntil(10) { url().startsWith("http") && url() != first })
        phone.tap(R.id.btn_copy)
        val copied = phone.app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
        assertTrue(phone.runUntil(5) { phone.view(R.id.tv_url) == null })
        val feed = { link: String -> java.net.http.HttpClient.newHttpClient().send(java.net.http.HttpRequest.newBuilder(java.net.URI(link)).build(),
            java.net.http.HttpResponse.BodyHandlers.ofString()) }
        assertEquals(404, feed(first).statusCode())
        assertTrue(feed(copied).body().contains("SUMMARY:Pay the rent and the heating"))
    }

    /**
     * The tasks' iCal export is premium: the unpaid user gets its premium screen, whose upgrade button opens
     * the plans' page and whose cancel closes it; neither makes the user paid, so the export asks again.
     */
    private fun icalExportIsPremium(dashboard: DashboardRootActivity) {
        assertTrue(shadowOf(dashboard).optionsMenu.findItem(R.id.menu_ical).isVisible)
        repeat(2) { time ->
            shadowOf(dashboard).clickMenuItem(R.id.menu_ical)
            assertTrue(phone.runUntil(10) { phone.top is PremiumInfoActivity && phone.view(R.id.btn_cancel)?.isLaidOut == true })
            if (time == 1) return phone.top.finish().also { assertTrue(phone.runUntil(5) { phone.top === dashboard }) }
            val premium = phone.top
            screen(premium, "2b-premium")
            assertEquals(listOf<String>(), phone.unreadable(R.id.tv_account_status, R.id.feature_name, R.id.btn_next, R.id.tv_view_all, R.id.btn_cancel))
            phone.tap(R.id.btn_next)
            assertTrue(phone.runUntil(10) { phone.top is WebViewActivity })
            assertEquals("https://www.company.example/personal-pricing", phone.top.intent.getStringExtra("PARAM_URL"))
            phone.top.finish()
            assertTrue(phone.runUntil(5) { phone.top === premium })
            phone.tap(R.id.btn_cancel)
            assertTrue(phone.runUntil(5) { phone.top === dashboard })
            assertFalse(FeatureProvider.hasLicense(FeatureLicenses.REMINDERS_AS_ICAL_FEED))
        }
    }

    /** Box "Cellar" opened from the list, renamed "Loft" from its menu, then deleted through the delete screen. */
    private fun boxOpenedRenamedAndDeleted(dashboard: DashboardRootActivity) {
        dashboard.findViewById<View>(R.id.box_container).performClick()
        assertTrue(phone.runUntil(10) { rowTexts(dashboard, R.id.txt_box_title) == listOf("Cellar", "Attic") })
        screen(dashboard, "3-boxes")
        row(dashboard, R.id.txt_box_title, "Cellar").findViewById<View>(R.id.item_container).performClick()
        assertTrue(phone.runUntil(10) { phone.top is BoxDetailActivity })
        val box = phone.top
        assertTrue(phone.runUntil(10) { shown(box).contains(box.getString(R.string.box_is_empty_message)) })

        shadowOf(box).clickMenuItem(R.id.menu_edit)
        val fragments = (box as androidx.fragment.app.FragmentActivity).supportFragmentManager
        assertTrue(phone.runUntil(5) { fragments.findFragmentByTag("DorbenorBoxEditDialogFragment")?.view?.isLaidOut == true })
        val edit = fragments.findFragmentByTag("DorbenorBoxEditDialogFragment")!!.requireView()
        phone.screenTop(File("target/screens/TagsTasksBoxesTest/3-box-edit.png"))
        assertEquals(listOf<String>(), phone.unreadable(R.id.cancel_btn, R.id.label_name, R.id.save_btn, R.id.txt_box_name))
        edit.findViewById<EditText>(R.id.txt_box_name).setText("Loft")
        edit.findViewById<View>(R.id.save_btn).performClick()
        assertTrue(phone.runUntil(10) { shown(box).any { it.endsWith("Loft") } })
        screen(box, "4-box-renamed")
        assertTrue(phone.runUntil(60) { query("fileeeboxes").contains("\"boxName\":\"Loft\"") })

        shadowOf(box).clickMenuItem(R.id.menu_delete_or_empty)
        assertTrue(phone.runUntil(10) { phone.top is DeleteBoxActivity })
        for (step in listOf(R.id.btn_delete_box, R.id.btn_keep_documents, R.id.btn_confirmed)) {
            Phone.views(phone.top.window.decorView).first { it.id == step }.performClick()
            phone.runUntil(1) { false }
        }
        // Back to the dashboard the box was opened from, not a second one over it.
        assertTrue(phone.runUntil(30) { phone.top === dashboard })
        assertTrue(phone.runUntil(30) { !query("fileeeboxes").contains("Loft") })
        val list = phone.top
        list.findViewById<View>(R.id.box_container).performClick()
        assertTrue(phone.runUntil(10) { rowTexts(list, R.id.txt_box_title) == listOf("Attic") })
        screen(list, "5-box-deleted")
        assertFalse(query("fileeeboxes").contains("Cellar"))
    }

    /**
     * Settings' box settings (shown while the user has a box): hands-free mode on, which enables endless scan, then
     * endless scan and the flashlight on box; each is kept where the camera reads it and shows so when the screen opens
     * again. The return assistant tells what it needs, then opens Android's "display over other apps" for the app;
     * allowed there, the switch shows on once the user is back.
     */
    private fun boxSettingsKept() {
        phone.tap(R.id.settings_container)  // the More sheet's: the drawer opens
        phone.runUntil(2) { false }
        phone.tap(R.id.settings_container, within = R.id.footer)
        assertTrue(phone.runUntil(10) { phone.top is SettingsActivity })
        phone.tap(R.id.fileeebox_container)
        assertTrue(phone.runUntil(10) { phone.view(R.id.endless_scan_checkbox) != null })
        assertFalse(phone.view(R.id.endless_scan_checkbox)!!.isEnabled)
        for (id in listOf(R.id.free_hands_mode_checkbox, R.id.endless_scan_checkbox, R.id.flash_box_checkbox)) phone.tap(id)
        val kept = listOf(MobileSettings.MOBILE_PREF_HANDS_FREE_MODE, MobileSettings.MOBILE_PREF_RESTART_CAMERA_AFTER_HANDS_FREE_MODE,
            MobileSettings.MOBILE_PREF_ACTIVATE_FLASHLIGHT_ON_FILEEEBOX_DETECTED)
        assertEquals(listOf(true, true, true), kept.map { SettingProviderCL.getBoolean(it) })

        phone.tap(R.id.return_assistant_checkbox)
        latestDialog().getActionButton(WhichButton.POSITIVE).performClick()
        phone.runUntil(2) { false }
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, phone.outside?.action)
        assertEquals("package:${phone.app.packageName}", phone.outside?.dataString)
        assertFalse(checked(R.id.return_assistant_checkbox))
        ShadowSettings.setCanDrawOverlays(true)  // the user allows it there and comes back
        phone.leaveFor(java.time.Duration.ZERO)
        assertTrue(phone.runUntil(5) { checked(R.id.return_assistant_checkbox) })

        phone.back()
        phone.runUntil(2) { false }
        phone.tap(R.id.fileeebox_container)
        val switches = listOf(R.id.free_hands_mode_checkbox, R.id.endless_scan_checkbox, R.id.flash_box_checkbox, R.id.return_assistant_checkbox)
        assertTrue(phone.runUntil(10) { switches.all { phone.view(it) != null && checked(it) } })
        screen(phone.top, "6-box-settings")
    }

    private fun checked(id: Int) = (phone.view(id) as android.widget.Switch).isChecked

    private fun shown(activity: Activity) = Phone.texts(activity.window.decorView)

    /** The texts of the views with [id] in the screen's shown list rows, top down. */
    private fun rowTexts(activity: Activity, id: Int) = Phone.views(activity.window.decorView)
        .filter { it.id == id && it.isShown }.map { (it as TextView).text.toString() }.toList()

    /** The list row (a direct child of its list) whose view [id] reads [text]. */
    private fun row(activity: Activity, id: Int, text: String): View {
        var view: View = Phone.views(activity.window.decorView).first { it.id == id && it.isShown && (it as TextView).text == text }
        while (view.parent !is androidx.recyclerview.widget.RecyclerView) view = view.parent as View
        return view
    }

    /** A picture of [activity]'s window, to target/screens/TagsTasksBoxesTest/[name].png. */
    private fun screen(activity: Activity, name: String) = phone.screen(activity, File("target/screens/TagsTasksBoxesTest/$name.png"))

    private fun latestDialog(): MaterialDialog {
        phone.runUntil(5) { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog() as MaterialDialog
    }

    /**
     * Reminders on the user's document as another device of the user puts them on the server: through the sync
     * protocol, the reminders and the document that lists them.
     */
    private fun addReminders(vararg reminders: Pair<String, java.time.LocalDate>) {
        val document = user.list("documents").single()
        val id = document["id"]!!.jsonPrimitive.content
        val ids = reminders.indices.map { "5eed0000000000000000000$it" }
        val data = reminders.mapIndexed { i, (text, date) ->
            """{"type":"io.dorbenor.shared.domain.dtos.ReminderApiDTO","id":"${ids[i]}","description":"$text","documentId":"$id","startDate":"$date","assignees":["${members[0]}"]}"""
        }
        val listed = document.toString().replace("\"data\":{", "\"data\":{\"reminderIds\":{\"type\":\"LIST\",\"containedType\":\"TEXT\"," +
            "\"modified\":\"${java.time.Instant.now()}\",\"value\":${ids.map { "\"$it\"" }},\"source\":\"USER\"},")
        for ((type, objects) in listOf("ReminderApiDTO" to data, "DocumentApiDTO" to listOf(listed))) {
            val syncId = Regex("\"syncId\":\"([^\"]+)\"").find(post("sync-api/initialize", """{"batchSize":100,"syncTypes":["$type"]}"""))!!.groupValues[1]
            post("sync-api/update", """{"syncId":"$syncId","syncType":"$type","data":[${objects.joinToString(",")}]}""")
            post("sync-api/end", """{"syncId":"$syncId"}""")
        }
    }

    private fun id(json: String) = Regex("\"id\":\"(\\w+)\"").find(json)!!.groupValues[1]

    private fun query(base: String) = post("$base/rest/query", """{"criteria":[]}""")

    private fun post(path: String, json: String) = ServerUser.call(user.session, path, json).body()

    companion object {
        /** The client reads the server's URLs when the application starts, before a test runs. */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            apiServerUrl()
        }
    }
}

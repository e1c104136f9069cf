package com.dorbenor.android

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.dorbenor.android.core.helpers.SettingProviderCL
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.DashboardRootActivity
import com.dorbenor.android.views.communication.ConversationDetailActivity
import com.dorbenor.android.views.companies.CompanyBranchesListActivity
import com.dorbenor.android.views.companies.CompanyDetailActivity
import com.dorbenor.android.views.companies.CompanyEditInfosActivity
import com.dorbenor.android.views.companies.CompanyInfoActivity
import com.dorbenor.android.views.settings.SettingsActivity
import com.dorbenor.android.views.web.WebViewActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.dorbenor.shared.domain.setting.constants.UserConfigurationRelatedSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import start.shownTexts
import start.tap
import start.unreadable
import start.view
import start.walkToDashboard
import start.windows
import java.io.File

/**
 * Contacts, messages, spaces and settings, from the app's start, in one app start, after a company published itself
 * with two branches and wrote to the new user: a branch is added and edited, keeping its own name; the conversation is marked read and unread and its participants show their roles;
 * a new space opens with its participants, each listed once; the settings rows show their labels; the camera settings
 * keep the choices; the privacy row turns the app tracker off, the legal and support rows open their pages.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConversationsSpacesSettingsTest {
    private val phone = Phone()
    private lateinit var user: ServerUser

    @Test
    fun messagesSpacesAndSettings() {
        user = ServerUser("ines")
        val company = id(post("company-side/companies", """{"company":{"companyName":"City Power"},"contacts":[
            {"address":{"street":"Main St 1","zipCode":"10115","city":"Berlin"}},{"address":{"street":"Harbour Rd 5","zipCode":"20457","city":"Hamburg"}}]}"""))
        val conversation = id(post("company-side/companies/$company/conversations?user=ines", """{"title":"Your meter"}"""))
        post("company-side/companies/$company/conversations/$conversation/messages", """{"message":"Please send us your meter reading."}""")
        val dashboard = phone.walkToDashboard("ines")

        branchAddedAndEdited(dashboard)
        conversationMarkedReadAndUnread(dashboard)
        participantsShowTheirRoles(dashboard)
        spaceCreatedAndOpened(dashboard)
        settingsRowsLabelledAndTrackerOff(dashboard)
    }

    /**
     * Contacts, the company, its contact card's addresses: a branch that the user adds there is listed with its edit
     * button (the company's own are not editable); edited, its new street reaches the server and it keeps its name.
     */
    private fun branchAddedAndEdited(dashboard: DashboardRootActivity) {
        dashboard.findViewById<View>(R.id.contacts_container).performClick()
        assertTrue(phone.runUntil(10) { rowTexts(dashboard, R.id.text_title).contains("City Power") })
        row(Phone.views(dashboard.window.decorView).first { it.id == R.id.text_title && it.isShown && (it as TextView).text == "City Power" }).performClick()
        assertTrue(phone.runUntil(10) { phone.top is CompanyDetailActivity && Phone.texts(phone.top.findViewById(R.id.toolbar)) == listOf("City Power") })
        screen(phone.top, "0-company")  // no logo: the toolbar with the name
        phone.top.findViewById<View>(R.id.card_contact).performClick()
        assertTrue(phone.runUntil(10) { phone.top is CompanyInfoActivity && phone.top.findViewById<View>(R.id.more_address_container)?.isShown == true })
        phone.top.findViewById<View>(R.id.more_address_container).performClick()
        assertTrue(phone.runUntil(10) { phone.top is CompanyBranchesListActivity && rowTexts(phone.top, R.id.address_txt).size == 2 })
        val branches = phone.top
        saveContact(R.id.menu_add, "Quay 3", "City Power Harbour")
        assertTrue(phone.runUntil(10) { phone.top === branches && rowTexts(branches, R.id.address_txt).any { it.startsWith("Quay 3") } })
        screen(branches, "0-branches")
        val edit = { street: String -> row(Phone.views(branches.window.decorView).first { it.id == R.id.address_txt && (it as TextView).text.startsWith(street) })
            .findViewWithTag<View>("edit_branch") }
        assertFalse(edit("Harbour Rd 5").isShown)
        edit("Quay 3").performClick()
        saveContact(null, "Quay 4")
        assertTrue(phone.runUntil(30) { query("contacts").let { it.contains("Quay 4") && !it.contains("Quay 3") } })
        assertEquals("\"City Power Harbour\"", user.list("contacts").single { it.toString().contains("Quay 4") }["companyName"].toString())
        while (phone.top !== dashboard) {
            phone.top.finish()
            phone.runUntil(2) { false }
        }
    }

    /**
     * The contact form, opened by [menu] of the top screen (or already open), saved with [street] (and [name], if
     * given) after confirming.
     */
    private fun saveContact(menu: Int?, street: String, name: String? = null) {
        menu?.let { shadowOf(phone.top).clickMenuItem(it) }
        assertTrue(phone.runUntil(10) { phone.top is CompanyEditInfosActivity })
        val form = phone.top
        phone.runUntil(1) { false }
        name?.let { form.findViewById<EditText>(R.id.company_name_txt).setText(it) }
        mapOf(R.id.first_name_txt to "Max", R.id.last_name_txt to "Port", R.id.street_txt to street, R.id.zip_code_txt to "20457",
            R.id.city_txt to "Hamburg").forEach { (id, text) -> form.findViewById<EditText>(id).setText(text) }
        shadowOf(form).clickMenuItem(R.id.menu_select)
        latestDialog().getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(phone.runUntil(10) { phone.top !== form })
    }

    /** The swipe action marks the conversation read, then unread: its row moves between the sections and its action flips. */
    private fun conversationMarkedReadAndUnread(dashboard: DashboardRootActivity) {
        dashboard.findViewById<View>(R.id.messages_container).performClick()
        val list = dashboard.findViewById<View>(R.id.root_content)
        val action = { Phone.views(list).first { it.id == R.id.txt_mark_read } as TextView }
        val section = { Phone.views(list).first { it.id == R.id.section_title_txt && it.isShown } as TextView }
        assertTrue(phone.runUntil(10) { rowTexts(dashboard, R.id.text_title).contains("Your meter") })
        assertEquals(dashboard.getString(R.string.read), action().text)
        action().performClick()
        assertTrue(phone.runUntil(30) { action().text == dashboard.getString(R.string.unread) })
        screen(dashboard, "1-marked-read")
        assertTrue(query("conversations").contains("\"read\":true"))
        action().performClick()
        assertTrue(phone.runUntil(30) { action().text == dashboard.getString(R.string.read) })
        assertEquals(section().text, dashboard.getString(R.string.unread))
    }

    /** The conversation's info, opened from its toolbar, names each participant's role. */
    private fun participantsShowTheirRoles(dashboard: DashboardRootActivity) {
        row(Phone.views(dashboard.findViewById(R.id.root_content)).first { it.id == R.id.text_title && (it as TextView).text == "Your meter" })
            .findViewById<View>(R.id.item_container).performClick()
        assertTrue(phone.runUntil(10) { phone.top is ConversationDetailActivity })
        val detail = phone.top
        detail.findViewById<View>(R.id.toolbar).performClick()
        assertTrue(phone.runUntil(10) { rowTexts(detail, R.id.role_txt).isNotEmpty() })
        assertTrue(rowTexts(detail, R.id.role_txt).toString(), rowTexts(detail, R.id.role_txt).all { it in roleNames(detail) })
        screen(detail, "2-participants")
        detail.finish()
        assertTrue(phone.runUntil(10) { phone.top === dashboard })
    }

    /**
     * A space named in the action button's dialog (a one-letter name is refused with the rule's words) is listed,
     * opens, and its info shows its creator as admin.
     */
    private fun spaceCreatedAndOpened(dashboard: DashboardRootActivity) {
        Phone.find<BottomNavigationView>(dashboard.window.decorView)!!.selectedItemId = R.id.spaces_item
        phone.runUntil(2) { false }
        dashboard.findViewById<View>(R.id.action_icon_layout).performClick()
        latestDialog().let {
            phone.screen(it.window!!.decorView, File("target/screens/ConversationsSpacesSettingsTest/2b-new-space.png"))
            assertEquals(listOf<String>(), phone.unreadable(it.getActionButton(WhichButton.NEGATIVE).id, it.getActionButton(WhichButton.POSITIVE).id))
            it.getInputField().setText("A")
            it.getActionButton(WhichButton.POSITIVE).performClick()
            // Refused: the rule's words show beside the field, in a pop-up of their own.
            assertTrue(phone.runUntil(5) { Phone.texts(phone.windows().last()) == listOf(it.getInputField().error.toString()) })
            phone.screen(it.window!!.decorView, File("target/screens/ConversationsSpacesSettingsTest/3a-name-refused.png"))
            phone.screen(phone.windows().last(), File("target/screens/ConversationsSpacesSettingsTest/3b-name-refused-words.png"))
            it.getInputField().setText("Family")
            it.getActionButton(WhichButton.POSITIVE).performClick()
        }
        assertTrue(phone.runUntil(10) { rowTexts(dashboard, R.id.text_title).contains("Family") })
        ShadowDialog.getLatestDialog()?.dismiss()  // the offer to invite participants
        row(Phone.views(dashboard.window.decorView).first { it.id == R.id.text_title && it.isShown && (it as TextView).text == "Family" })
            .findViewById<View>(R.id.item_container).performClick()
        assertTrue(phone.runUntil(10) { phone.top is ConversationDetailActivity })
        val space = phone.top
        assertTrue(phone.runUntil(10) { Phone.texts(space.window.decorView).contains(space.getString(R.string.no_shared_documents_found)) })
        screen(space, "3-space")
        space.findViewById<View>(R.id.toolbar).performClick()
        assertTrue(phone.runUntil(10) { rowTexts(space, R.id.role_txt).contains(space.getString(R.string.role_admin_title)) })
        assertEquals(listOf("ines"), rowTexts(space, R.id.tv_item_name))
        screen(space, "4-space-info")
        assertTrue(query("conversations").contains("\"title\":\"Family\""))
        space.finish()
        assertTrue(phone.runUntil(10) { phone.top === dashboard })
    }

    /** Each settings row shows its label; the privacy row's checkbox turns the app tracker off. */
    private fun settingsRowsLabelledAndTrackerOff(dashboard: DashboardRootActivity) {
        dashboard.findViewById<View>(R.id.footer).findViewById<View>(R.id.settings_container).performClick()
        assertTrue(phone.runUntil(10) { phone.top is SettingsActivity })
        val settings = phone.top
        val labels = listOf(R.string.camera_scan_quality_title, R.string.personal_dorbenor_email, R.string.app_lock,
            R.string.pswd_container, R.string.privacy, R.string.legal_information, R.string.sync_container, R.string.rate_container)
            .map { settings.getString(it) }
        assertTrue(phone.runUntil(10) { Phone.texts(settings.window.decorView).containsAll(labels) })
        screen(settings, "5-settings")
        settings.findViewById<View>(R.id.privacy_container).performClick()
        assertTrue(phone.runUntil(10) { settings.findViewById<CompoundButton>(R.id.app_tracker_checkbox)?.isShown == true })
        val tracker = settings.findViewById<CompoundButton>(R.id.app_tracker_checkbox)
        assertTrue(tracker.isChecked)
        assertFalse(SettingProviderCL.getBoolean(UserConfigurationRelatedSettings.DO_NOT_TRACK))
        screen(settings, "6-privacy")
        assertEquals(listOf<String>(), phone.unreadable(R.id.app_tracker_title, R.id.app_tracker_desc, R.id.app_tracker_checkbox))
        tracker.performClick()
        assertTrue(SettingProviderCL.getBoolean(UserConfigurationRelatedSettings.DO_NOT_TRACK))
        phone.back()
        cameraSettingsChosen()
        legalPagesOpen()
        phone.tap(R.id.applock_container)
        assertTrue(phone.runUntil(10) { phone.view(R.id.tv_manage_passcode)?.isLaidOut == true })
        screen(phone.top, "8b-app-lock")
        assertEquals(listOf<String>(), phone.unreadable(R.id.tv_title, R.id.tv_desc, R.id.tv_manage_passcode))
        supportRowsDoWhatTheySay(dashboard)
    }

    /** The camera settings show their words; the picture format and the colour mode chosen are kept and shown so. */
    private fun cameraSettingsChosen() {
        phone.tap(R.id.scan_container)
        assertTrue(phone.runUntil(10) { phone.view(R.id.ratio16_9)?.isLaidOut == true })
        screen(phone.top, "7-camera-settings")
        assertEquals(listOf<String>(), phone.unreadable(R.id.scan_header, R.id.tv_title, R.id.tv_desc, R.id.camera_ratio_title, R.id.ratio4_3, R.id.ratio16_9,
            R.id.camera_driver_desc))
        screen(phone.top, "7b-camera-settings-end")
        assertTrue(phone.shownTexts().containsAll(listOf(R.string.enhancement_active_color, R.string.enhancement_active_gray,
            R.string.auto_capture_title).map { phone.app.getString(it) }))
        phone.tap(R.id.ratio16_9)
        phone.tap(R.id.grayscale_container)
        assertTrue(phone.runUntil(5) { phone.view(R.id.ratio16_9)!!.isSelected && phone.view(R.id.greyscaleChk)!!.isSelected })
        assertFalse(phone.view(R.id.ratio4_3)!!.isSelected || phone.view(R.id.colorChk)!!.isSelected)
        phone.back()
    }

    /** The legal rows show their words; the terms' row opens the terms' page. */
    private fun legalPagesOpen() {
        phone.tap(R.id.legal_info_container)
        assertTrue(phone.runUntil(10) { phone.view(R.id.terms_settings_container)?.isLaidOut == true })
        screen(phone.top, "8-legal")
        val rows = listOf(R.id.privacy_settings_container, R.id.terms_settings_container, R.id.partner_privacy_settings_container, R.id.partner_terms_settings_container)
        assertEquals(listOf<String>(), phone.unreadable(*rows.toIntArray()))
        assertTrue(rows.all { Phone.texts(phone.view(it)!!).isNotEmpty() })
        phone.tap(R.id.terms_settings_container)
        assertTrue(phone.runUntil(10) { phone.top is WebViewActivity })
        assertEquals(phone.app.getString(R.string.terms_of_service_url), phone.top.intent.getStringExtra("PARAM_URL"))
        phone.top.finish()
        phone.runUntil(2) { phone.top is SettingsActivity }
        phone.back()
    }

    /**
     * The drawer's support: its rows show their words; the logs go to the support's address, the helpdesk opens, the
     * feedback goes to the support company's conversation on the server and shows in its chat.
     */
    private fun supportRowsDoWhatTheySay(dashboard: DashboardRootActivity) {
        while (phone.top !== dashboard) phone.top.finish().also { phone.runUntil(2) { false } }
        dashboard.findViewById<View>(R.id.footer).findViewById<View>(R.id.support_container).performClick()
        assertTrue(phone.runUntil(10) { phone.view(R.id.logs_container)?.isLaidOut == true })
        screen(phone.top, "9-support")
        val rows = listOf(R.id.feedback_container, R.id.logs_container, R.id.support_container)
        assertEquals(listOf<String>(), phone.unreadable(*rows.toIntArray()))
        assertTrue(rows.all { Phone.texts(phone.view(it)!!).isNotEmpty() })
        phone.tap(R.id.logs_container)
        phone.runUntil(2) { false }
        @Suppress("DEPRECATION") val mail = phone.outside!!.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        assertEquals(listOf("support@mail.example"), mail.getStringArrayExtra(android.content.Intent.EXTRA_EMAIL)!!.toList())
        phone.tap(R.id.support_container)
        assertTrue(phone.runUntil(10) { phone.top is WebViewActivity })
        assertEquals("https://support-portal.example/portal/home", phone.top.intent.getStringExtra("PARAM_URL"))
        screen(phone.top, "9b-helpdesk")  // its bar's back arrow stands out from the bar
        phone.top.finish()
        phone.runUntil(2) { false }

        // Give feedback: the support company's feedback service invites to its conversation, which a message starts.
        phone.tap(R.id.feedback_container)
        assertTrue(phone.runUntil(20) { "Feedback" in phone.shownTexts() && phone.view(R.id.submit_btn)?.isEnabled == true })
        screen(phone.top, "10-feedback")
        phone.tap(R.id.submit_btn)
        assertTrue(phone.runUntil(20) { phone.top is ConversationDetailActivity && phone.view(R.id.message_input_txt) != null })
        (phone.view(R.id.message_input_txt) as EditText).setText("Scanning works well.")
        phone.runUntil(1) { false }
        phone.tap(R.id.send_img)
        assertTrue(phone.runUntil(20) { user.list("conversations").any { "Scanning works well." in it.toString() && "50ac222b0cf2f924c9ccb919" in it.toString() } })
        // The chat shows it too, once its watch on the stored conversation has reloaded it (a moment after the send).
        assertTrue(phone.runUntil(20) { rowTexts(phone.top, R.id.message_txt) == listOf("Scanning works well.") })
        screen(phone.top, "11-feedback-sent")
    }

    private fun roleNames(activity: Activity) = listOf(R.string.role_admin_title, R.string.role_default_title,
        R.string.role_editor_title, R.string.role_viewer_title).map { activity.getString(it) }

    /** The texts of the shown views with [id], top down. */
    private fun rowTexts(activity: Activity, id: Int) = Phone.views(activity.window.decorView)
        .filter { it.id == id && it.isShown }.map { (it as TextView).text.toString() }.toList()

    /** The list row (a direct child of its list) that holds [view]. */
    private fun row(view: View): View = if (view.parent is RecyclerView) view else row(view.parent as View)

    /** A picture of [activity]'s window, to target/screens/ConversationsSpacesSettingsTest/[name].png. */
    private fun screen(activity: Activity, name: String) = phone.screen(activity, File("target/screens/ConversationsSpacesSettingsTest/$name.png"))

    private fun latestDialog(): MaterialDialog {
        phone.runUntil(5) { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog() as MaterialDialog
    }

    private fun id(json: String) = Regex("\"id\":\"([0-9a-f]+)\"").find(json)!!.groupValues[1]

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

package com.dorbenor.android

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.DashboardRootActivity
import com.dorbenor.android.views.documents.DocumentDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.Phone
import start.ServerUser
import start.apiServerUrl
import start.walkToDashboard
import java.io.File

/**
 * The documents' screens from the app's start, as a new user with two documents on the server: the
 * dashboard's More sheet, action sheet and drawer (job 8), the document list and its search (20) and a
 * document's detail (23).
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DocumentScreensTest {
    private val phone by lazy { Phone() }
    private var screens = 0

    @Test
    fun sheetsDocumentListSearchAndDetail() {
        val server = ServerUser("erin")
        server.upload("Lease.png", ServerUser.PNG)
        server.upload("Invoice.png", ServerUser.PNG)
        val dashboard = phone.walkToDashboard("erin")
        check(phone.runUntil { titles().size == 2 }) { "The dashboard lists ${titles()}" }

        // Job 8: the More sheet, the action sheet and the drawer show their entries by name.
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

        // Job 20: the documents tab lists both; a search lists those whose title has the word.
        tap(R.id.documents_item)
        check(phone.runUntil { titles() == listOf("Invoice", "Lease") }) { "The documents tab lists ${titles()}" }
        shown()
        tap(R.id.menu_search)
        search("Lease")
        check(phone.runUntil { titles() == listOf("Lease") }) { "A search for Lease lists ${titles()}" }
        shown()
        search("Zebra")
        check(phone.runUntil { titles().isEmpty() && "Nothing found" in Phone.texts(phone.top.window.decorView) }) { "A search for Zebra lists ${titles()}" }
        shown()
        search("")
        check(phone.runUntil { titles() == listOf("Invoice", "Lease") })

        // Job 23: a document opens with its title, page and tags.
        item("Lease").performClick()
        check(phone.runUntil { phone.top is DocumentDetailActivity && "Lease" in Phone.texts(phone.top.window.decorView) }) { "No detail for Lease" }
        phone.runUntil(3) { false }
        assertTrue(shown().containsAll(listOf("Title", "Tags", "No tags")))
        assertEquals(1, phone.top.findViewById<RecyclerView>(R.id.rv_preview_pager).adapter?.itemCount)
        phone.top.finish()
        check(phone.runUntil { phone.top is DashboardRootActivity })
    }

    /** The titles of the documents that the screen lists, sorted. */
    private fun titles() = Phone.views(phone.top.window.decorView).filter { it.id == R.id.item_container && it.isShown }
        .map { title(it) }.sorted().toList()

    /** An unread document's title starts with the place of its badge, an image span on "# ". */
    private fun title(item: View) = item.findViewById<TextView>(R.id.text_title).text.toString().removePrefix("# ")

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

    private fun search(text: String) {
        val field = Phone.views(phone.top.window.decorView).filterIsInstance<SearchView>().first()
            .findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
        field.setText(text)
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

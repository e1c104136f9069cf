package com.dorbenor.android

import android.app.Activity
import android.webkit.WebView
import android.widget.TextView
import com.dorbenor.android.views.sync.InitialSyncActivity
import com.dorbenor.android.views.tour.GenericTour
import com.dorbenor.android.simpleimport.R
import org.junit.Assert.assertEquals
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
import start.tap
import start.seen
import start.unreadable
import start.view
import start.walkToDashboard
import java.io.File

/**
 * The app from its launcher, as a new user: splash, the sign-in page, the token login, the initial
 * sync (which names what it syncs), the welcome tour (once) and the dashboard, which lists the documents that the server holds for
 * the user, offers a tooltip that leads to its tour, and has the profile picture at its toolbar's start.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LauncherToDashboardTest {
    @Test
    fun newUserSignsInAndSeesTheirDocumentsOnTheDashboard() {
        val server = ServerUser("dora")
        server.upload("Lease.png", ServerUser.PNG)
        server.upload("Invoice.png", ServerUser.PNG)

        val phone = Phone()
        val tours = mutableSetOf<Activity>()
        var category: TextView? = null
        val dashboard = phone.walkToDashboard("dora") {
            if (it is GenericTour) tours += it
            // The sync screen names what it syncs.
            if (it is InitialSyncActivity) category = it.findViewById<TextView>(R.id.txt_category_in_process).also { text ->
                phone.runUntil { text.text.isNotEmpty() }
                phone.screen(it, File("target/screens/LauncherToDashboardTest/sync.png"))
            }
        }
        assertTrue(category!!.text.toString(), category!!.text.matches(Regex("[A-Z][a-z' ]+")))
        assertEquals("the welcome tour, once", 1, tours.size)

        val titles = { Phone.views(dashboard.window.decorView).filter { it.id == R.id.text_title && it.isShown }
            .map { (it as TextView).text.toString() }.sorted().toList() }
        phone.runUntil { titles().size >= 2 }
        assertEquals(listOf("Invoice", "Lease"), titles())

        // The dashboard's inline tooltip, which leads to its tour.
        assertTrue(phone.runUntil(10) { phone.view(R.id.main_container) != null })
        phone.screen(dashboard, File("target/screens/LauncherToDashboardTest/tooltip.png"))
        assertEquals(listOf<String>(), phone.unreadable(R.id.title_txt, R.id.description_txt, R.id.dismiss_img))
        phone.tap(R.id.main_container)
        assertTrue(phone.runUntil(10) { phone.top is GenericTour })
        assertEquals("file:///android_asset/tours/address.html", shadowOf(Phone.find<WebView>(phone.top.window.decorView)).lastLoadedUrl)
        phone.back()
        assertTrue(phone.runUntil(5) { phone.top === dashboard })

        // The toolbar: the profile picture at the bar's start, the documents tab's mode under it.
        phone.tap(R.id.documents_item)
        assertTrue(phone.runUntil(10) { phone.view(R.id.tvDocumentMode) != null })
        phone.screen(phone.top, File("target/screens/LauncherToDashboardTest/documents-toolbar.png"))
        assertEquals(listOf<String>(), phone.unreadable(R.id.img_profile, R.id.action_icon_layout, R.id.tvDocumentMode))
        val (profile, mode) = phone.seen(R.id.img_profile)!! to phone.seen(R.id.tvDocumentMode, 0)!!
        assertTrue("$profile, $mode", profile.width() == profile.height() && profile.left == mode.left && profile.right < phone.seen(R.id.action_icon_layout)!!.left)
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

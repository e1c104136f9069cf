package com.dorbenor.android

import android.app.Activity
import android.webkit.WebView
import android.widget.TextView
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
import start.unreadable
import start.view
import start.walkToDashboard
import java.io.File

/**
 * The app from its launcher, as a new user: splash, the sign-in page, the token login, the initial
 * sync, the welcome tour (once) and the dashboard, which lists the documents that the server holds for
 * the user and offers a tooltip that leads to its tour.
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
        val dashboard = phone.walkToDashboard("dora") { if (it is GenericTour) tours += it }
        assertEquals("the welcome tour, once", 1, tours.size)

        val titles = { Phone.views(dashboard.window.decorView).filter { it.id == R.id.text_title && it.isShown }
            .map { (it as TextView).text.toString() }.sorted().toList() }
        phone.runUntil { titles().size >= 2 }
        assertEquals(listOf("Invoice", "Lease"), titles())

        // The dashboard's inline tooltip, which leads to its tour (7).
        assertTrue(phone.runUntil(10) { phone.view(R.id.main_container) != null })
        phone.screen(dashboard, File("target/screens/LauncherToDashboardTest/tooltip.png"))
        assertEquals(listOf<String>(), phone.unreadable(R.id.title_txt, R.id.description_txt, R.id.dismiss_img))
        phone.tap(R.id.main_container)
        assertTrue(phone.runUntil(10) { phone.top is GenericTour })
        assertEquals("file:///android_asset/tours/address.html", shadowOf(Phone.find<WebView>(phone.top.window.decorView)).lastLoadedUrl)
        phone.back()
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

package com.dorbenor.android

import android.widget.TextView
import com.dorbenor.android.simpleimport.R
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import start.Phone
import start.ServerUser
import start.apiServerUrl
import start.walkToDashboard

/**
 * The app from its launcher, as a new user: splash, the sign-in page, the token login, the initial
 * sync and the dashboard, which lists the documents that the server holds for the user.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LauncherToDashboardTest {
    @Test
    fun newUserSignsInAndSeesTheirDocumentsOnTheDashboard() {
        val server = ServerUser("dora")
        server.upload("Lease.png", ServerUser.PNG)
        server.upload("Invoice.png", ServerUser.PNG)

        val phone = Phone()
        val dashboard = phone.walkToDashboard("dora")

        val titles = { Phone.views(dashboard.window.decorView).filter { it.id == R.id.text_title && it.isShown }
            .map { (it as TextView).text.toString() }.sorted().toList() }
        phone.runUntil { titles().size >= 2 }
        assertEquals(listOf("Invoice", "Lease"), titles())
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

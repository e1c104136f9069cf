package com.dorbenor.android

import android.content.Intent
import android.widget.EditText
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.DashboardRootActivity
import com.dorbenor.android.views.PasscodeActivity
import com.dorbenor.android.views.settings.SettingsActivity
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import start.ServerUser
import start.Phone
import start.apiServerUrl
import start.tap
import start.walkToDashboard
import java.time.Duration

/**
 * From the app's start, in one app start: a passcode set in the settings locks the app after it has been
 * away; a wrong code keeps it locked, the right one opens it. Then the phone's language changes to
 * Spanish, and the server learns the user's new language.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PasscodeAndLocaleTest {
    private val phone = Phone()

    @Test
    fun passcodeLocksTheAppThenTheLanguageChanges() {
        phone.walkToDashboard("lena")

        phone.tap(R.id.settings_container)  // the More sheet's: the drawer opens
        phone.runUntil(2) { false }
        phone.tap(R.id.settings_container, within = R.id.footer)
        assertTrue(phone.runUntil(10) { phone.top is SettingsActivity })
        phone.tap(R.id.applock_container)
        phone.runUntil(2) { false }
        phone.tap(R.id.tv_manage_passcode)
        assertTrue(phone.runUntil { phone.top is PasscodeActivity })
        enter("2468")
        enter("2468")
        assertTrue(phone.runUntil { phone.top is SettingsActivity })

        phone.leaveFor(Duration.ofSeconds(11))
        assertTrue("locked after being away", phone.runUntil { phone.top is PasscodeActivity })
        enter("1357")
        phone.runUntil(2) { false }
        assertTrue("a wrong code keeps it locked", phone.top is PasscodeActivity && !phone.top.isFinishing)
        enter("2468")
        assertTrue("the right code opens it", phone.runUntil { phone.top is SettingsActivity })

        val server = ServerUser("lena")
        // The phone's language set to Spanish in its settings: the app's process takes the new locale, then the broadcast.
        RuntimeEnvironment.setQualifiers("es-rES")
        java.util.Locale.setDefault(java.util.Locale("es", "ES"))
        phone.broadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        assertTrue(phone.runUntil(30) { (server.user()["language"] as? JsonPrimitive)?.content == "SPANISH" })
    }

    /** The user as the server holds it (a sync's start answers it). */
    private fun ServerUser.user(): JsonObject =
        Json.parseToJsonElement(ServerUser.call(session, "sync-api/initialize", """{"syncTypes":["FeatureLicense"]}""").body()).jsonObject["user"]!!.jsonObject

    /** Types [code] on the passcode screen. */
    private fun enter(code: String) {
        Phone.find<EditText>(phone.top.window.decorView)!!.setText(code)
        phone.runUntil(1) { false }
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

package start

import android.app.Activity
import android.webkit.WebView
import com.dorbenor.android.AppStartRunner
import com.dorbenor.android.views.DashboardRootActivity
import com.dorbenor.android.views.sync.InitialSyncActivity
import start.Phone.Companion.find
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.ApiServer
import java.io.File
import kotlin.system.exitProcess

/**
 * Starts the app as a phone does, with Robolectric as the host, against the stand-in server: the one at
 * -Dapi-base-url / -Dlogin-widget-url if given, else one started here. A new user (the first argument,
 * "alice" if none) signs in and the walk goes on to the dashboard; each screen is saved as
 * target/start/<n>-<activity>.png and its activity and texts are printed.
 * Run: mvn -o -q test-compile exec:java@start [-Dexec.args=bob]
 */
fun main(args: Array<String>) {
    println("Server: " + apiServerUrl())
    System.setProperty("start.user", args.firstOrNull() ?: "alice")
    System.setProperty("start.screens", File("target/start").absolutePath)
    val result = JUnitCore.runClasses(StartApp::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/** The server that the client's URL settings name; one per JVM, as the client reads them once. */
fun apiServerUrl(): String = System.getProperty("api-base-url") ?: synchronized(ApiServer::class.java) {
    System.getProperty("api-base-url") ?: ApiServer().start().let {
        System.setProperty("login-widget-url", it.loginWidgetUrl)
        System.setProperty("webapp-base-url", it.webappUrl)
        System.setProperty("api-base-url", it.baseUrl)
        it.baseUrl
    }
}

/** The way in of a new user: splash, sign-in page, token login, initial sync, dashboard. */
fun Phone.walkToDashboard(user: String, shown: (Activity) -> Unit = {}): DashboardRootActivity {
    val splash = launch()
    runUntil(1) { false }
    shown(splash)

    check(runUntil { find<WebView>(top.window.decorView) != null }) { "No sign-in page after ${top.javaClass.name}" }
    val web = find<WebView>(top.window.decorView)!!
    val page = loadPage(web)
    shown(top)
    println("  page: " + page.body().replace(Regex("<script.*?</script>|<title.*?</title>|<[^>]+>"), " ").replace(Regex("\\s+"), " ").trim())
    submitForm(web, page, mapOf("username" to user))
    loadPage(web)

    check(runUntil { top is InitialSyncActivity }) { "No sync screen after ${top.javaClass.name}" }
    shown(top)
    check(runUntil(120) { top is DashboardRootActivity }) { "No dashboard after ${top.javaClass.name}" }
    runUntil(5) { false }
    shown(top)
    return top as DashboardRootActivity
}

/** The walk, run by main() above; not a test. */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun walk() {
        var n = 0
        val phone = Phone()
        phone.walkToDashboard(System.getProperty("start.user")) { activity ->
            val file = File(System.getProperty("start.screens"), "${++n}-${activity.javaClass.simpleName}.png")
            val texts = phone.screen(activity, file)
            println("${activity.javaClass.name} ($file)\n  " + texts.joinToString(" | "))
        }
    }
}

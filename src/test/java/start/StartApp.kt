package start

import android.app.Activity
import android.webkit.WebView
import com.dorbenor.android.AppStartRunner
import com.dorbenor.android.views.DashboardRootActivity
import com.dorbenor.android.views.sync.InitialSyncActivity
import com.dorbenor.android.views.tour.GenericTour
import start.Phone.Companion.find
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.ApiServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import java.io.File
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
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
        localServer = it
        System.setProperty("login-widget-url", it.loginWidgetUrl)
        System.setProperty("webapp-base-url", it.webappUrl)
        System.setProperty("api-base-url", it.baseUrl)
        it.baseUrl
    }
}

/**
 * The server that apiServerUrl() started in this class loader, if it did (in a test, the one its class started), to
 * look at what only the server has: e.g. the e-mails of its outbox.
 */
var localServer: ApiServer? = null
    private set

/** The way in of a new user: splash, sign-in page, token login, initial sync, the welcome tour, dashboard. */
fun Phone.walkToDashboard(user: String, shown: (Activity) -> Unit = {}): DashboardRootActivity {
    val splash = launch()
    runUntil(1) { false }
    shown(splash)
    signIn(user, shown)
    check(runUntil(120) { top is DashboardRootActivity }) { "No dashboard after ${top.javaClass.name}" }
    runUntil(5) { false }
    // A new user's welcome tour opens over the dashboard: the user closes it with Back.
    repeat(3) {
        if (top is GenericTour) {
            shown(top)
            back()
            runUntil(2) { top is DashboardRootActivity }
        }
    }
    shown(top)
    return top as DashboardRootActivity
}

/** The sign-in page that the app shows or is about to show: [user] signs in on it, and the initial sync starts. */
fun Phone.signIn(user: String, shown: (Activity) -> Unit = {}) {
    check(runUntil { find<WebView>(top.window.decorView) != null }) { "No sign-in page after ${top.javaClass.name}" }
    val web = find<WebView>(top.window.decorView)!!
    val page = loadPage(web)
    shown(top)
    println("  page: " + page.body().replace(Regex("<script.*?</script>|<title.*?</title>|<[^>]+>"), " ").replace(Regex("\\s+"), " ").trim())
    submitForm(web, page, mapOf("username" to user))
    loadPage(web)
    check(runUntil { top is InitialSyncActivity }) { "No sync screen after ${top.javaClass.name}" }
    shown(top)
}

/** [name] on the server through its own calls (as the README's curl lines): signed in, with a session of its own. */
class ServerUser(val name: String) {
    private val server = apiServerUrl()
    val session: String = run {
        val redirect = send(HttpRequest.newBuilder(URI("$server/login-widget/submit?redirect=dorbenor%3A%2F%2F&username=$name")))
        val token = redirect.headers().firstValue("Location").get().substringAfter("token=")
        val login = send(HttpRequest.newBuilder(URI("$server/users/token/login")).header("Content-Type", "application/json")
            .POST(HttpRequest.BodyPublishers.ofString("""{"token":"$token"}""")))
        Regex("\"token\":\"([^\"]+)\"").find(login.body())!!.groupValues[1]
    }

    /** An upload as `curl -F 'document={}' -F 'page=@<file>'`: the server names the document after the file. */
    fun upload(fileName: String, bytes: ByteArray, contentType: String = "image/png") {
        val boundary = "----page"
        val body = ("--$boundary\r\nContent-Disposition: form-data; name=\"document\"\r\n\r\n{}\r\n" +
            "--$boundary\r\nContent-Disposition: form-data; name=\"page\"; filename=\"$fileName\"\r\nContent-Type: $contentType\r\n\r\n")
            .toByteArray() + bytes + "\r\n--$boundary--\r\n".toByteArray()
        val reply = send(HttpRequest.newBuilder(URI("$server/documents/rest")).header("Authorization", "Bearer $session")
            .header("Content-Type", "multipart/form-data; boundary=$boundary").POST(HttpRequest.BodyPublishers.ofByteArray(body)))
        check(reply.statusCode() == 200) { reply.body() }
    }

    /** What the server holds for the user of a REST type ("documents", "conversations", ...), as its query call lists it. */
    fun list(type: String): List<JsonObject> =
        Json.parseToJsonElement(call(session, "$type/rest/query", "{}").body()).jsonObject["rows"]!!.jsonArray.map { it.jsonObject }

    /** The stored file of a page of the user's. */
    fun page(id: String): ByteArray = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI("$server/pages/$id/image"))
        .header("Authorization", "Bearer $session").build(), HttpResponse.BodyHandlers.ofByteArray()).body()

    /** A request to the server as it is built (the caller adds the user's session where it needs one). */
    fun send(request: HttpRequest.Builder): HttpResponse<String> = Companion.send(request)

    companion object {
        private val http = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NEVER).build()

        fun send(request: HttpRequest.Builder): HttpResponse<String> = http.send(request.build(), HttpResponse.BodyHandlers.ofString())

        /** A POST of [json] to the server's [path] with the bearer token [session] (the app's or a user's; none for a company's side). */
        fun call(session: String?, path: String, json: String): HttpResponse<String> =
            send(HttpRequest.newBuilder(URI(apiServerUrl() + "/" + path)).apply { session?.let { header("Authorization", "Bearer $it") } }
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(json)))

        /** A 1x1 PNG. */
        val PNG: ByteArray = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")
    }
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

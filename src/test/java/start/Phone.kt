package start

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.ISyncAdapter
import android.content.ISyncContext
import android.content.Intent
import android.content.SyncResult
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowBinder
import org.robolectric.shadows.ShadowContentResolver
import org.xmlpull.v1.XmlPullParser
import java.io.File
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration

/**
 * What Android does around the app, with Robolectric as the host: it starts the launcher activity of the
 * manifest and then each activity the app asks for (handing a result back to the one that asked), runs
 * the syncs that the app requests through the sync adapter service of the manifest, and loads the pages
 * of a WebView (Robolectric's loads none). The app's own classes do the rest.
 */
class Phone {
    val app = RuntimeEnvironment.getApplication()!!
    private val stack = ArrayList<Started>()  // the task's activities, top last
    private var syncsAsked = 0
    private var sync: Thread? = null

    private class Started(val controller: ActivityController<out Activity>, val intent: Intent, val requestCode: Int) {
        val activity: Activity get() = controller.get()
    }

    val top: Activity get() = stack.last().activity

    init {
        // A phone has an id, which Robolectric leaves unset.
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "5ca1ab1e0ddba11")
    }

    /** Starts the activity that the launcher shows for the app. */
    fun launch(): Activity {
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, -1)
        return top
    }

    /** Lets the app run (the main looper, started activities, requested syncs) until [done] or [seconds] pass. */
    fun runUntil(seconds: Long = 30, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val next = stack.lastOrNull()?.let { shadowOf(it.activity).nextStartedActivityForResult }
            when {
                next != null -> start(next.intent, next.requestCode)
                stack.isNotEmpty() && top.isFinishing -> finishTop()
                else -> runRequestedSync()
            }
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    private fun start(intent: Intent, requestCode: Int) {
        val component = intent.component ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo
            ?.let { android.content.ComponentName(it.packageName, it.name) } ?: return  // e.g. the home screen
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(component.className) as Class<out Activity>
        val below = stack.lastOrNull()
        below?.controller?.pause()
        stack += Started(Robolectric.buildActivity(type, intent).setup(), intent, requestCode)
        below?.controller?.stop()
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            stack.dropLast(1).forEach { it.controller.destroy() }
            stack.retainAll(listOf(stack.last()))
        }
    }

    private fun finishTop() {
        val finished = stack.removeAt(stack.size - 1)
        finished.controller.pause()
        stack.lastOrNull()?.let { below ->
            if (finished.requestCode >= 0) {
                val shadow = shadowOf(finished.activity)
                shadowOf(below.activity).receiveResult(finished.intent, shadow.resultCode, shadow.resultIntent)
            }
            below.controller.restart().resume()
        }
        finished.controller.stop().destroy()
    }

    /** As the sync manager: a sync requested for an account of the app's sync adapter runs through its service. */
    private fun runRequestedSync() {
        if (sync?.isAlive == true) return
        val service = app.packageManager.queryIntentServices(
            Intent("android.content.SyncAdapter").setPackage(app.packageName), PackageManager.GET_META_DATA
        ).singleOrNull()?.serviceInfo ?: return
        val xml = service.loadXmlMetaData(app.packageManager, "android.content.SyncAdapter")
        while (xml.eventType != XmlPullParser.START_TAG) xml.next()
        val ns = "http://schemas.android.com/apk/res/android"
        val authority = app.getString(xml.getAttributeResourceValue(ns, "contentAuthority", 0))
        val accountType = app.getString(xml.getAttributeResourceValue(ns, "accountType", 0))
        val account = AccountManager.get(app).getAccountsByType(accountType).firstOrNull() ?: return
        val status = ShadowContentResolver.getStatus(account, authority, true)
        if (status.syncRequests <= syncsAsked) return
        syncsAsked = status.syncRequests
        performSync(service.name, account, authority, status.syncExtras ?: android.os.Bundle())
    }

    private fun performSync(serviceClass: String, account: Account, authority: String, extras: android.os.Bundle) {
        val intent = Intent("android.content.SyncAdapter").setClassName(app, serviceClass)
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildService(Class.forName(serviceClass) as Class<android.app.Service>, intent).create().get()
        val done = Object()
        val adapter = ISyncAdapter.Stub.asInterface(service.onBind(intent))
        sync = Thread {
            synchronized(done) {
                ShadowBinder.setCallingUid(android.os.Process.SYSTEM_UID)  // the sync manager calls as the system
                adapter.startSync(object : ISyncContext.Stub() {
                    override fun sendHeartbeat() {}
                    override fun onFinished(result: SyncResult) = synchronized(done) { done.notifyAll() }
                }, authority, account, extras)
                ShadowBinder.reset()
                done.wait()
            }
        }.apply { start() }
    }

    /** As the WebView's engine: loads the page last asked for, tells the app's client, and answers its text. */
    fun loadPage(web: WebView): HttpResponse<String> {
        val shadow = shadowOf(web)
        val page = http.send(HttpRequest.newBuilder(URI(shadow.lastLoadedUrl)).build(), HttpResponse.BodyHandlers.ofString())
        if (page.statusCode() in 300..399) {
            // A redirect goes to the app's client first, as the WebView hands it on.
            val target = page.headers().firstValue("Location").get()
            if (!shadow.webViewClient.shouldOverrideUrlLoading(web, target)) web.loadUrl(target)
        } else {
            shadow.performSuccessfulPageLoadClientCallbacks()
        }
        return page
    }

    /** Submits the page's form with [fields] set, through the app's client as a tap on its button would. */
    fun submitForm(web: WebView, page: HttpResponse<String>, fields: Map<String, String>) {
        val form = Regex("""<form[^>]*action="([^"]+)"(.*?)</form>""", RegexOption.DOT_MATCHES_ALL).find(page.body())!!
        val hidden = Regex("""<input type="hidden" name="([^"]+)" value="([^"]*)"""").findAll(form.groupValues[2])
            .associate { it.groupValues[1] to unescape(it.groupValues[2]) }
        val query = (hidden + fields).entries.joinToString("&") { (k, v) -> "$k=" + URLEncoder.encode(v, Charsets.UTF_8) }
        val target = page.uri().resolve(form.groupValues[1]).toString() + "?" + query
        if (!shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, target)) web.loadUrl(target)
    }

    /** Saves the screen as a PNG and answers the texts that it shows. */
    fun screen(activity: Activity, file: File): List<String> {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return texts(root)
    }


    private val http = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NEVER).build()

    private fun unescape(s: String) = s.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")

    companion object {
        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }

        inline fun <reified T : View> find(view: View): T? = views(view).filterIsInstance<T>().firstOrNull()

        fun views(view: View): Sequence<View> = sequence {
            yield(view)
            if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
        }
    }
}

package start

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.IAccountAuthenticator
import android.accounts.IAccountAuthenticatorResponse
import android.app.Activity
import android.app.ActivityThread
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ISyncAdapter
import android.content.ISyncContext
import android.content.Intent
import android.content.SyncResult
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessagingService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowBinder
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowInstrumentation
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
 * of a WebView (Robolectric's loads none). What comes from outside the app (other apps' shares and links,
 * NFC tags, system broadcasts, notification taps, pushes, Android Settings' accounts) reaches it through
 * the manifest, as Android sends it. The app's own classes do the rest.
 */
class Phone {
    val app = RuntimeEnvironment.getApplication()!!
    private val stack = ArrayList<Started>()  // the task's activities, top last
    private var syncsAsked = 0
    private var sync: Thread? = null

    private class Started(val controller: ActivityController<out Activity>, val intent: Intent, val requestCode: Int) {
        val activity: Activity get() = controller.get()
        var state = State.CREATED
    }

    /** How far an activity has come: created only, started (paused), resumed, stopped. */
    private enum class State { CREATED, STARTED, RESUMED, STOPPED }

    val top: Activity get() = stack.last().activity

    init {
        // A phone has an id, which Robolectric leaves unset.
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "5ca1ab1e0ddba11")
        // A phone on Wi-Fi, online: Robolectric's default network is a mobile one that isn't connected, on which
        // WorkManager holds back work that needs a network (downloads).
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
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
            val next = startedActivities()
            when {
                next.isNotEmpty() -> next.forEach { start(it.intent, it.requestCode) }
                stack.isNotEmpty() && top.isFinishing -> finishTop()
                else -> runRequestedSync()
            }
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    /**
     * The activities that the app has asked to start since the last look (by an activity, maybe for a result, or by
     * its context, e.g. a notification's intents), in the order asked. Robolectric keeps them in its Instrumentation,
     * whose getter answers the last first.
     */
    private fun startedActivities(): List<ShadowActivity.IntentForResult> {
        val instrumentation = Shadow.extract<ShadowInstrumentation>((RuntimeEnvironment.getActivityThread() as ActivityThread).instrumentation)
        return generateSequence { nextStartedActivity.invoke(instrumentation) as ShadowActivity.IntentForResult? }.toList().reversed()
    }

    private val nextStartedActivity = ShadowInstrumentation::class.java.getDeclaredMethod("getNextStartedActivityForResult").apply { isAccessible = true }

    private fun start(intent: Intent, requestCode: Int) {
        val component = intent.component ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo
            ?.let { android.content.ComponentName(it.packageName, it.name) } ?: return  // e.g. the home screen
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(component.className) as Class<out Activity>
        // One that has finished itself as it started this one goes first, and what is below it is not resumed.
        if (stack.lastOrNull()?.activity?.isFinishing == true) finishTop(resumeBelow = false)
        val below = stack.lastOrNull()
        if (below?.state == State.RESUMED) below.controller.pause().also { below.state = State.STARTED }
        val controller = Robolectric.buildActivity(type, intent)
        // Started for a result, it knows who asked, as Android tells it (Activity.getCallingActivity).
        if (requestCode >= 0 && below != null) shadowOf(controller.get()).setCallingActivity(below.activity.componentName)
        val started = Started(controller.create(), intent, requestCode)
        stack += started
        // One that finishes itself in onCreate is never started or shown, and what is below it stays as it is.
        if (!started.activity.isFinishing) {
            started.controller.start().postCreate(null).resume().visible()
            started.state = State.RESUMED
            below?.controller?.stop()?.also { below.state = State.STOPPED }
        }
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            stack.dropLast(1).forEach { it.controller.destroy() }
            stack.retainAll(listOf(stack.last()))
        }
    }

    private fun finishTop(resumeBelow: Boolean = true) {
        val finished = stack.removeAt(stack.size - 1)
        if (finished.state == State.RESUMED) finished.controller.pause()
        stack.lastOrNull()?.takeIf { resumeBelow }?.let { below ->
            if (below.state == State.STOPPED) below.controller.restart().also { below.state = State.STARTED }
            if (finished.requestCode >= 0) {
                val shadow = shadowOf(finished.activity)
                shadowOf(below.activity).receiveResult(finished.intent, shadow.resultCode, shadow.resultIntent)
            }
            // Android resumes no activity that has finished itself (e.g. on the result it was given).
            if (!below.activity.isFinishing && below.state != State.RESUMED) below.controller.resume().also { below.state = State.RESUMED }
        }
        if (finished.state == State.RESUMED || finished.state == State.STARTED) finished.controller.stop()
        finished.controller.destroy()
    }

    /** The Back key: the activity on top handles it (most finish). */
    fun back() {
        @Suppress("DEPRECATION")
        top.onBackPressed()
    }

    /**
     * An intent from outside the app (another app's share, a link, an NFC tag), sent as Android sends it: to the
     * exported activity of the manifest whose filter takes it, which starts on top.
     */
    fun open(intent: Intent) {
        val target = app.packageManager.queryIntentActivities(Intent(intent).setPackage(app.packageName), 0)
            .map { it.activityInfo }.singleOrNull { it.exported } ?: error("No exported activity of the manifest takes $intent")
        start(Intent(intent).setClassName(target.packageName, target.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1)
    }

    /** A broadcast of the system (MY_PACKAGE_REPLACED, LOCALE_CHANGED): to the receivers of the manifest that take it. */
    fun broadcast(intent: Intent) {
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The notifications that the app shows. */
    val notifications: List<Notification> get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /** A tap on a notification or one of its actions: the system sends its PendingIntent. */
    fun tap(action: PendingIntent) = action.send()

    /**
     * A Firebase push as Google Play services hands it over: the message goes to the service that the manifest
     * names for MESSAGING_EVENT, on a thread of the service.
     */
    fun push(collapseKey: String, data: Map<String, String> = emptyMap()) {
        val service = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
            .single().serviceInfo
        @Suppress("UNCHECKED_CAST")
        val messaging = Robolectric.buildService(Class.forName(service.name) as Class<FirebaseMessagingService>).create().get()
        val message = Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("collapse_key", collapseKey)
            .putExtra("google.message_id", "0:" + System.nanoTime()).putExtra("from", "dorbenor")
        data.forEach { (key, value) -> message.putExtra(key, value) }
        Thread { messaging.handleIntent(message) }.apply { start(); join() }
    }

    /**
     * Android Settings' "Add account" for the app's account type: the account manager asks the authenticator
     * service of the manifest (with no token type or features, as Settings asks), and Settings starts the screen
     * that it answers.
     */
    fun addAccountInSettings() {
        val answer = authenticator { response, type -> addAccount(response, type, null, null, android.os.Bundle()) }
        @Suppress("DEPRECATION")
        answer.getParcelable<Intent>(AccountManager.KEY_INTENT)?.let { start(Intent(it).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1) }
    }

    /**
     * Android Settings' "Remove account": the account manager asks the authenticator service of the manifest
     * whether [account] may go and, if so, removes it, which the app's account listeners hear.
     */
    fun removeAccountInSettings(account: Account) {
        val answer = authenticator { response, _ -> getAccountRemovalAllowed(response, account) }
        if (answer.getBoolean(AccountManager.KEY_BOOLEAN_RESULT)) AccountManager.get(app).removeAccountExplicitly(account)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Calls the authenticator of the manifest as the account manager does (the system, on a binder thread); answers its result. */
    private fun authenticator(call: IAccountAuthenticator.(IAccountAuthenticatorResponse, String) -> Unit): android.os.Bundle {
        val service = app.packageManager.queryIntentServices(
            Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.packageName), PackageManager.GET_META_DATA
        ).single().serviceInfo
        val accountType = attribute(service, AccountManager.AUTHENTICATOR_META_DATA_NAME, "accountType")
        val intent = Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setClassName(app, service.name)
        @Suppress("UNCHECKED_CAST")
        val binder = Robolectric.buildService(Class.forName(service.name) as Class<android.app.Service>, intent).create().get().onBind(intent)
        val answer = java.util.concurrent.CompletableFuture<android.os.Bundle>()
        val response = object : IAccountAuthenticatorResponse.Stub() {
            override fun onResult(result: android.os.Bundle) { answer.complete(result) }
            override fun onRequestContinued() {}
            override fun onError(code: Int, message: String?) { answer.completeExceptionally(IllegalStateException("$code: $message")) }
        }
        shadowOf(app).grantPermissions(android.os.Process.myPid(), android.os.Process.SYSTEM_UID, android.Manifest.permission.ACCOUNT_MANAGER)
        Thread {
            ShadowBinder.setCallingUid(android.os.Process.SYSTEM_UID)
            try { IAccountAuthenticator.Stub.asInterface(binder).call(response, accountType) } catch (e: Throwable) { answer.completeExceptionally(e) }
            ShadowBinder.reset()
        }.start()
        return answer.get(30, java.util.concurrent.TimeUnit.SECONDS)
    }

    /** An attribute of the XML that a service of the manifest names in its meta-data [name], as a string. */
    private fun attribute(service: ServiceInfo, name: String, attribute: String): String {
        val xml = service.loadXmlMetaData(app.packageManager, name)
        while (xml.eventType != XmlPullParser.START_TAG) xml.next()
        return app.getString(xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", attribute, 0))
    }

    /** As the sync manager: a sync requested for an account of the app's sync adapter runs through its service. */
    private fun runRequestedSync() {
        if (sync?.isAlive == true) return
        val service = app.packageManager.queryIntentServices(
            Intent("android.content.SyncAdapter").setPackage(app.packageName), PackageManager.GET_META_DATA
        ).singleOrNull()?.serviceInfo ?: return
        val authority = attribute(service, "android.content.SyncAdapter", "contentAuthority")
        val accountType = attribute(service, "android.content.SyncAdapter", "accountType")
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

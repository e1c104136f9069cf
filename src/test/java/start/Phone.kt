package start

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.ActivityThread
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ISyncAdapter
import android.content.ISyncContext
import android.content.Intent
import android.content.SyncResult
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.dorbenor.android.ProcessEnded
import com.google.firebase.messaging.FirebaseMessagingService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowBinder
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.StreamConfigurationMapBuilder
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

    /** The app has ended its process (System.exit): what a phone would start next runs in a new process, not here. */
    var ended = false
        private set

    /** What the user chooses in the system's file picker when the app opens it next (then cleared): files in shared storage. */
    var picked: List<File>? = null

    /** The last screen of another app (e.g. a system setting) that the app asked for; this phone has none to show. */
    var outside: Intent? = null
        private set

    /** Whether its Wi-Fi is on, reaching the internet, or off: then the phone has no network. */
    var online = false
        set(on) {
            field = on
            val connectivity = app.getSystemService(ConnectivityManager::class.java)
            val capabilities = ShadowNetworkCapabilities.newInstance().also {
                if (on) shadowOf(it).apply {
                    addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                }
            }
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        }

    init {
        // A phone has an id, which Robolectric leaves unset.
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "5ca1ab1e0ddba11")
        ProcessEnded.last = null
        // It binds the app's own services as Android does: creates the service, has it bind, hands its binder over.
        System.setProperty("robolectric.bindRealServices", "true")
        // Its Wi-Fi reaches the internet (Robolectric's network has no capabilities, so work that needs a network
        // never ran); who listens for the network hears it, as when a network comes up.
        online = true
        // Its back camera, as the camera service lists it (Robolectric's lists none), with a phone's JPEG sizes (the
        // camera's own format for them is BLOB, 0x21).
        val jpegSizes = StreamConfigurationMapBuilder.newBuilder().apply {
            listOf(4000 to 3000, 4000 to 2250, 3264 to 2448, 1920 to 1080, 1600 to 1200, 1280 to 720, 640 to 480)
                .forEach { (w, h) -> addOutputSize(0x21, android.util.Size(w, h)) }
        }.build()
        val camera = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(camera).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, jpegSizes)
        shadowOf(camera).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", camera)
    }

    /** Starts the activity that the launcher shows for the app. */
    fun launch(): Activity {
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, -1)
        return top
    }

    /** Lets the app run (the main looper, started activities, requested syncs) until [done] or [seconds] pass. */
    fun runUntil(seconds: Long = 30, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end && !ended) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                createSurfaces()
                drawWindows()
                val next = startedActivities()
                when {
                    next.isNotEmpty() -> next.forEach { start(it.intent, it.requestCode) }
                    stack.isNotEmpty() && top.isFinishing -> finishTop()
                    else -> runRequestedSync()
                }
            } catch (e: ProcessEnded) {
                // Below, from ProcessEnded.last, wherever it was thrown.
            }
            // A process that has ended runs nothing more: no activity of it is left (nor called back).
            if (ProcessEnded.last != null) stack.clear().also { ended = true }
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    private val displays = java.util.WeakHashMap<View, Bitmap>()
    private val attachInfo = View::class.java.getDeclaredField("mAttachInfo").apply { isAccessible = true }
    private val drawingTime = Class.forName("android.view.View\$AttachInfo").getDeclaredField("mDrawingTime").apply { isAccessible = true }

    /**
     * As the display: each window (activity, dialog, sheet) that has changed is drawn; what moves as it draws (a
     * drawer sliding open, a scroll settling) moves on.
     */
    private fun drawWindows() {
        val global = Class.forName("android.view.WindowManagerGlobal")
        @Suppress("UNCHECKED_CAST")
        val windows = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<View>
        for (window in windows.toList()) {
            if (!window.isAttachedToWindow || !window.isDirty || window.width == 0 || window.height == 0) continue
            val display = displays[window]?.takeIf { it.width == window.width && it.height == window.height }
                ?: Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888).also { displays[window] = it }
            // At the frame's time, as ViewRootImpl draws a frame (a view animation steps by it).
            drawingTime.set(attachInfo.get(window), android.os.SystemClock.uptimeMillis())
            window.draw(Canvas(display))
        }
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
            ?.let { android.content.ComponentName(it.packageName, it.name) } ?: return pick(intent.also { outside = it })  // e.g. the home screen
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(component.className) as Class<out Activity>
        // One that has finished itself as it started this one goes first, and what is below it is not resumed.
        if (stack.lastOrNull()?.activity?.isFinishing == true) finishTop(resumeBelow = false)
        val singleTop = intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 ||
            app.packageManager.getActivityInfo(component, 0).launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP
        // CLEAR_TOP, with one of its kind in the task: those above it finish; a singleTop one takes the intent itself,
        // another finishes too and a new one starts.
        val existing = stack.indexOfLast { it.activity.javaClass == type }
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 && existing >= 0) {
            while (stack.size > existing + 1) finishTop(resumeBelow = false)
            if (!singleTop) finishTop(resumeBelow = false)
        }
        val below = stack.lastOrNull()
        // A singleTop one (by the manifest or the intent) that is already on top gets the intent in onNewIntent, and
        // is resumed.
        if (below != null && below.activity.javaClass == type && singleTop) {
            if (below.state == State.STOPPED) below.controller.restart()
            below.controller.newIntent(intent)
            if (below.state != State.RESUMED) below.controller.resume().windowFocusChanged(true).also { below.state = State.RESUMED }
            // What it posted on its way (e.g. a dialog's onShow) runs before a user looks, as when one starts.
            shadowOf(Looper.getMainLooper()).idle()
            return
        }
        if (below?.state == State.RESUMED) below.controller.pause().windowFocusChanged(false).also { below.state = State.STARTED }
        val controller = Robolectric.buildActivity(type, intent)
        // Started for a result, it knows who asked, as Android tells it (Activity.getCallingActivity).
        if (requestCode >= 0 && below != null) shadowOf(controller.get()).setCallingActivity(below.activity.componentName)
        val started = Started(controller.create(), intent, requestCode)
        stack += started
        // One that finishes itself in onCreate is never started or shown, and what is below it stays as it is.
        if (!started.activity.isFinishing) {
            // Its window shown on top takes the input focus (the views draw their window-focused state).
            started.controller.start().postCreate(null).resume().visible().windowFocusChanged(true)
            started.state = State.RESUMED
            // What it hides stops; a translucent or floating one hides nothing: what is below it is only paused.
            if (hides(started.activity)) stack.filter { it.state == State.STARTED }.forEach { it.controller.stop(); it.state = State.STOPPED }
        }
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            stack.dropLast(1).forEach { it.controller.destroy() }
            stack.retainAll(listOf(stack.last()))
        }
    }

    /** The Home key, [away] elsewhere, then the app again from the recent apps: the top activity stops and comes back. */
    fun leaveFor(away: Duration) {
        val left = stack.last().controller
        left.pause().windowFocusChanged(false).stop()
        Thread.sleep(away.toMillis())
        left.restart().resume().windowFocusChanged(true)
    }

    private val sharedStorage by lazy { Robolectric.setupContentProvider(SharedStorage::class.java, SharedStorage.AUTHORITY) }

    /** As the system's file picker: hands the files the user chose back to the activity that opened it. */
    private fun pick(intent: Intent) {
        if (intent.action != Intent.ACTION_OPEN_DOCUMENT && intent.action != Intent.ACTION_GET_CONTENT) return
        val files = picked?.map { SharedStorage.uri(it) } ?: return
        picked = null
        sharedStorage
        val result = Intent().setData(files.first())
        if (files.size > 1) result.clipData = android.content.ClipData.newRawUri(null, files.first()).apply { files.drop(1).forEach { addItem(android.content.ClipData.Item(it)) } }
        shadowOf(top).receiveResult(intent, Activity.RESULT_OK, result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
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
            if (!below.activity.isFinishing && below.state != State.RESUMED) below.controller.resume().windowFocusChanged(true).also { below.state = State.RESUMED }
        }
        if (finished.state == State.RESUMED || finished.state == State.STARTED) finished.controller.stop()
        finished.controller.destroy()
    }

    /** Whether [activity]'s window hides what is below it: neither translucent nor floating, as Android takes it. */
    private fun hides(activity: Activity) = activity.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent))
        .let { (!it.getBoolean(0, false) && !it.getBoolean(1, false)).also { _ -> it.recycle() } }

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
        runUntil(1) { false }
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
        val answer = askAuthenticator(app) { response, type -> addAccount(response, type, null, null, android.os.Bundle()) }
        @Suppress("DEPRECATION")
        answer.getParcelable<Intent>(AccountManager.KEY_INTENT)?.let { start(Intent(it).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1) }
    }

    /** Android Settings' "Remove account": through the account manager, which asks the app's authenticator first (AndroidAccountManager). */
    fun removeAccountInSettings(account: Account) {
        AccountManager.get(app).removeAccount(account, null, null, null)
        runUntil(5) { ended || account !in AccountManager.get(app).accounts }
    }

    /** As the sync manager: a sync requested for an account of the app's sync adapter runs through its service. */
    private fun runRequestedSync() {
        if (sync?.isAlive == true) return
        val service = app.packageManager.queryIntentServices(
            Intent("android.content.SyncAdapter").setPackage(app.packageName), PackageManager.GET_META_DATA
        ).singleOrNull()?.serviceInfo ?: return
        val authority = attribute(app, service, "android.content.SyncAdapter", "contentAuthority")
        val accountType = attribute(app, service, "android.content.SyncAdapter", "accountType")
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
    fun screen(activity: Activity, file: File): List<String> = screen(activity.window.decorView, file)

    /** Saves a window (an activity's, a dialog's, a pop-up's) as a PNG and answers the texts that it shows. */
    fun screen(root: View, file: File): List<String> {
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

/** An attribute of the XML that a service of the manifest names in its meta-data [name], as a string. */
fun attribute(context: Context, service: ServiceInfo, name: String, attribute: String): String {
    val xml = service.loadXmlMetaData(context.packageManager, name)
    while (xml.eventType != XmlPullParser.START_TAG) xml.next()
    return context.getString(xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", attribute, 0))
}

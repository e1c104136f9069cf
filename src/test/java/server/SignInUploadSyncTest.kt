/*
 * Starts a local ApiServer and a Realm in a temporary folder, builds the mobile client with its
 * API and login URLs pointed at that server, and runs sign-in, upload and sync end to end. Sign-in
 * goes through the login page's form over plain HTTP; the redirect becomes a deep link whose token
 * the user API exchanges for an auth token, which SignedInAccount holds. The document API then
 * uploads a document, and a full sync writes into the test's Realm through TestRealmSyncStorage,
 * where the document and its pages are checked. Platform parts this path doesn't use are proxies
 * that throw on any real call.
 */
package server

import android.app.Application
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.core.RealmHelper
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.provider.StorageOperationProvider
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.lifecycle.AppInstanceHelper
import com.dorbenor.shared.clients.lifecycle.AppInstanceMaker
import com.dorbenor.shared.clients.lifecycle.modules.AppModule
import com.dorbenor.shared.clients.provider.UserStorageProvider
import io.dorbenor.core.shared.enums.Language
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.configuration.ConfigOptions
import io.dorbenor.shared.configuration.EnvironmentOverrides
import io.dorbenor.shared.configuration.functions.FunctionMode
import io.dorbenor.shared.configuration.functions.FunctionModeProvider
import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.deeplinks.parser.URLDecodingDeepLinkParser
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.PageApiDTO
import io.dorbenor.shared.domain.dtos.UserApiDTO
import io.dorbenor.shared.domain.interfaces.ClientAuthInfoProvider
import io.dorbenor.shared.domain.interfaces.ExecutionModeProvider
import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider
import io.dorbenor.shared.enums.ExecutionMode
import io.dorbenor.shared.enums.RuntimeEnvironment
import io.dorbenor.shared.http.apiHttpHelperBinding
import io.dorbenor.shared.http.document.UploadPage
import io.dorbenor.shared.i18n.UserLanguageProvider
import io.dorbenor.shared.lifecycle.MobileInstanceMaker
import io.dorbenor.shared.lifecycle.modules.ConversationHelperModule
import io.dorbenor.shared.lifecycle.modules.NativeBasicsModule
import io.dorbenor.shared.lifecycle.modules.NativeDriverModule
import io.dorbenor.shared.lifecycle.modules.NativeHandlerModule
import io.dorbenor.shared.logging.LogLevel
import io.dorbenor.shared.logging.RemoteExceptionLogger
import io.dorbenor.shared.sync.SyncStorageOperationProvider
import io.dorbenor.shared.sync.SyncStorageService
import io.dorbenor.shared.sync.data.SyncResultStatus
import io.dorbenor.shared.lifecycle.modules.syncServiceModule
import io.dorbenor.shared.utils.markdown.nonGwt.PatternMarkdownProvider
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.ext.query
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/**
 * The app against its server: sign in with a token from the sign-in page, upload a two-page
 * document, and a full sync brings it into Realm with both pages. The client is built as
 * AndroidInstanceProvider.init builds it, with this test standing in for the Android platform parts.
 */
@RunWith(RobolectricTestRunner::class) // the shared code's client config reads android.os.Build
@Config(application = Application::class)
class SignInUploadSyncTest {
    /**
     * The annotation targets the getter so JUnit can find the rule; the Realm file goes in a new
     * folder for each test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * JUnit makes a new test instance for each test, so each test gets its own server.
     */
    private val server = ApiServer()
    private lateinit var realm: Realm
    /**
     * The same object is the client's logged-in user provider and the place where the test stores
     * the token after login.
     */
    private val account = SignedInAccount()

    @Before
    fun start() {
        // The server is started before the client is built, so the base URLs that buildApp reads
        // from it can be reached.
        server.start()
        realm = Realm.open(RealmConfiguration.Builder(RealmHelper.schemaTables).directory(folder.root.path).build())
        // Code that reads RealmHelper.realm rather than taking a Realm works on this test's store.
        RealmHelper.realm = realm
    }

    @After
    fun stop() {
        // Teardown runs in the reverse order of start.
        realm.close()
        server.stop()
    }

    @Test
    fun uploadedDocumentComesBackWithItsPagesInAFullSync() = runBlocking {
        val app = buildApp()
        val config = app.applicationConfigProvider

        // The login page as the WebView shows it, its form sent with a user name, and the redirect it answers.
        val redirectBase = "dorbenor://" + config.getOption(ConfigOptions.WEBAPP_DOMAIN)
        // The redirect base is URL-encoded so it travels as a single query value.
        val page = get("${config.getOption(ConfigOptions.LOGIN_WIDGET_URL)}/?platform=Android&loginRedirectBaseUrl=${encode(redirectBase)}")
        // DOT_MATCHES_ALL lets the form's action and its hidden redirect value sit on different
        // lines; !! fails the test if the page lacks either one.
        val form = Regex("""action="([^"]+)".*name="redirect" value="([^"]*)"""", RegexOption.DOT_MATCHES_ALL).find(page.body())!!
        // The action is resolved against the page's URI so a relative action works, and &amp; is
        // unescaped because the redirect value was read from an HTML attribute.
        val submitted = get(URI(page.uri().toString()).resolve(form.groupValues[1]).toString() +
            "?redirect=${encode(form.groupValues[2].replace("&amp;", "&"))}&username=alice")
        // The HTTP client doesn't follow redirects, so the Location header still holds the deep
        // link that the login page sends back.
        val link = URLDecodingDeepLinkParser.urlDecoding().parse(submitted.headers().firstValue("Location").get())
        assertEquals(DeepLink.LinkType.EXTERNAL_LOGIN, link.type)

        val api = app.apiCallHelper
        // The token in the deep link's query is exchanged for an auth token, with "device-1" as
        // the device.
        val auth = api.userApi.loginFromToken(link.queryParams["token"]!!, "device-1", null, emptyMap()).execute()
        // The client was given this account as its logged-in user, so the calls that follow go out
        // under this token.
        account.signIn(auth.token)

        val pages = mutableListOf(PageApiDTO("65f0a0000000000000000101"), PageApiDTO("65f0a0000000000000000102"))
        // Both pages upload the same PNG bytes, and the returned DTO carries the id the server
        // gave the document.
        val uploaded = api.documentApi.upload(DocumentApiDTO(pages = pages).apply { title = "Lease" },
            listOf(UploadPage("page1.png", PNG), UploadPage("page2.png", PNG))).execute()

        // The sync is passed an empty callback.
        val result = app.syncService.doSync { }
        // The exception text is the assertion message, so a failed sync shows its cause.
        assertEquals(result.exception?.toString(), SyncResultStatus.FINISHED, result.status)

        // single fails unless exactly one stored document has the uploaded id.
        val document = realm.query<Document>("fId == $0", uploaded.id).find().single()
        assertEquals("Lease", document.title)
        // The page ids must come back in the upload's order, not just as the same set.
        assertEquals(uploaded.pages.map { it.id }, document.pages.map { it.fId })
        assertEquals(2, document.pages.size)
    }

    /** As AndroidInstanceProvider.init; the sync writes into this test's Realm as KRealmSyncStorageService writes into the app's. */
    private fun buildApp(): MobileInstanceMaker {
        // Written in full because the shared RuntimeEnvironment enum is imported under the same
        // name.
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        // The environment's name comes from the string resource, so the parse fails if it names no
        // constant.
        val environment = RuntimeEnvironment.valueOf(context.getString(R.string.default_environment))
        // Points the API and the login widget of that environment at the local server.
        EnvironmentOverrides.add(environment,
            ConfigOptions.override(ConfigOptions.API_BASE_URL, server.baseUrl),
            ConfigOptions.override(ConfigOptions.LOGIN_WIDGET_URL, server.loginWidgetUrl))
        // Builds on syncServiceModule and binds SyncStorageService to the storage that writes into
        // this test's Realm.
        val syncModule = DI.Module("TestSyncModule") {
            import(syncServiceModule)
            bind<SyncStorageService> { singleton { TestRealmSyncStorage(realm) } }
        }
        val instanceMaker = MobileInstanceMaker(
            NativeBasicsModule(
                loggedInUserProvider = account,
                clientAuthInfoProvider = object : ClientAuthInfoProvider() {
                    override val clientId = context.getString(R.string.oauth_client_id)
                    override val clientSecret = context.getString(R.string.oauth_client_secret)
                },
                pushNotificationBridge = notCalled(),
                userLanguageProvider = object : UserLanguageProvider { override val userLanguage = Language.ENGLISH },
                executionModeProvider = object : ExecutionModeProvider { override val executionMode = ExecutionMode.MOBILE_CLIENT },
                settingStorageProvider = AppInstanceHelper.buildSettingProvider(account),
                mixpanelBridge = notCalled(),
                i18NBackend = notCalled(),
            ),
            daoModule = AppInstanceHelper.buildDAOModule(),
            nativeHandlerModule = NativeHandlerModule(notCalled(), AppInstanceHelper.buildNativeHandler(), PrintingLogger),
            nativeDriverModule = NativeDriverModule(
                AppInstanceHelper.buildLicenseProvider(),
                object : FunctionModeProvider {
                    override val functionMode = FunctionMode.valueOf(context.getString(R.string.default_function_mode))
                }
            ),
            convHelperModule = ConversationHelperModule(PatternMarkdownProvider(), AppInstanceHelper.buildSupportedMessageTypesProvider()),
            runtimeEnvironment = environment,
            httpBinding = apiHttpHelperBinding,
            syncServiceModule = syncModule
        )
        // AppModule gets this Realm and NoUserStorage; its other parts are notCalled proxies, so
        // any use of them fails the test.
        AppInstance.init(AppInstanceMaker(AppModule(notCalled(), NoUserStorage, notCalled(), notCalled(), notCalled(), notCalled(), notCalled(), realm),
            instanceMaker))
        return instanceMaker
    }

    /**
     * Redirects are never followed, so a 3xx answer reaches the caller with its Location header.
     */
    private val http = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NEVER).build()

    private fun get(url: String) = http.send(HttpRequest.newBuilder(URI(url)).build(), HttpResponse.BodyHandlers.ofString())

    /**
     * Encodes a query value as UTF-8.
     */
    private fun encode(s: String) = URLEncoder.encode(s, Charsets.UTF_8)

    /** The account the app keeps after a token login (AndroidLoggedInUserProvider on the device). */
    private class SignedInAccount : LoggedInUserProvider() {
        // loggedIn is true exactly while a token is set.
        override var authToken: String? = null
        override val actingUser: UserApiDTO? = null
        override val loggedIn get() = authToken != null
        override val user: UserApiDTO? = null

        // Stores the token that loginFromToken returned.
        fun signIn(token: String) {
            authToken = token
        }

        // Clears the token, which makes loggedIn false.
        override fun logOut() {
            authToken = null
        }
    }

    /** KRealmSyncStorageService's transaction, on this test's Realm. */
    private class TestRealmSyncStorage(private val realm: Realm) : SyncStorageService {
        /**
         * Each sync operation runs inside one write transaction. The write block isn't a suspend
         * function, so runBlocking runs the suspending block within it, on the MutableRealm
         * wrapped in a StorageOperationProvider.
         */
        override suspend fun <T> executeSyncOperation(block: suspend (SyncStorageOperationProvider) -> T): T =
            realm.write { runBlocking { block(StorageOperationProvider(this@write)) } }
    }

    /** The user record lives in the Android account (UserStorage), which this test leaves out. */
    private object NoUserStorage : UserStorageProvider {
        /**
         * The user record has nowhere to go here, so both updates do nothing.
         */
        override fun updateActingUser(actingUser: UserApiDTO, realm: TypedRealm) {}
        override fun updateUser(user: UserApiDTO, realm: TypedRealm) {}
    }

    /**
     * Prints log lines and stack traces to standard output so a failed run shows them.
     */
    private object PrintingLogger : RemoteExceptionLogger {
        override fun log(message: String, level: LogLevel, tag: String) = println("$tag: $message")
        override fun log(throwable: Throwable, tag: String) = throwable.printStackTrace()
    }

    /** A platform part this test doesn't use. */
    private inline fun <reified T> notCalled(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
        when (method.name) {
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args[0]
            "toString" -> "unused ${T::class.simpleName}"
            else -> throw UnsupportedOperationException("${T::class.simpleName}.${method.name}")
        }
    } as T

    /**
     * Bytes uploaded for each page.
     */
    private companion object {
        /** A 1x1 PNG. */
        val PNG = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")
    }
}

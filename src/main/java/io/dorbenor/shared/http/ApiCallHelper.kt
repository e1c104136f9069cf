/*
 * Creates every API client from one shared BaseKtorHttpHelper and exposes them as properties, so
 * callers reach the endpoints through a single object. All clients are built eagerly, in
 * declaration order, while this class is constructed. No client takes another as an argument. Only
 * CompanyApi, WebappUserApi and UserApi also receive the ClientAuthInfoProvider.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.domain.interfaces.ClientAuthInfoProvider
import io.dorbenor.shared.http.auth.AuthApi
import io.dorbenor.shared.http.auth.OAuth2Api
import io.dorbenor.shared.http.automation.AutomationApi
import io.dorbenor.shared.http.company.EnterpriseEditorApiCalls
import io.dorbenor.shared.http.company.SmsApiCalls
import io.dorbenor.shared.http.company.TestUserApi
import io.dorbenor.shared.http.company.TwoFactorAuthApiCalls
import io.dorbenor.shared.http.document.DeletedDocumentApi
import io.dorbenor.shared.http.document.DocumentApi
import io.dorbenor.shared.http.document.ExportMetadataApiCalls
import io.dorbenor.shared.http.document.PageApi
import io.dorbenor.shared.http.document.ShareObjectApi
import io.dorbenor.shared.http.fce.thinkOwl.EditorThinkOwlApi
import io.dorbenor.shared.http.fce.thinkOwl.MailApi
import io.dorbenor.shared.http.foreignAccounts.ForeignAccountApi
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.http.process.ServerProcessApi
import io.dorbenor.shared.http.shop.StoreApi
import io.dorbenor.shared.http.taxes.TaxesAccountApi
import io.dorbenor.shared.http.thinkOwl.ThinkOwlApi
import io.dorbenor.shared.http.thinkOwl.ThinkOwlProductionApi
import io.dorbenor.shared.sync.SyncApi

/**
 * Neither constructor parameter is stored as a field. Both are only passed into the client
 * constructors below.
 */
class ApiCallHelper(
    httpHelper: BaseKtorHttpHelper,
    clientAuthInfoProvider: ClientAuthInfoProvider,
) {
    val companyConnectionSettingApi = CompanyConnectionSettingApi(httpHelper)
    val companyApi = CompanyApi(httpHelper, clientAuthInfoProvider)
    val contactApi = ContactApi(httpHelper)
    val conversationApi = ConversationApi(httpHelper)
    val documentApi = DocumentApi(httpHelper)
    val documentTypeApi = DocumentTypeApi(httpHelper)
    val documentTypeSchemeApi = DocumentTypeSchemeApi(httpHelper)
    val featureLicenseApi = FeatureLicenseApi(httpHelper)
    val foreignAccountApi = ForeignAccountApi(httpHelper)
    val reminderApi = ReminderApi(httpHelper)
    val settingsApi = SettingsApi(httpHelper)
    val tagApi = TagApi(httpHelper)
    val icalApi = ICalApi(httpHelper)
    /**
     * Private clients are not reachable from outside this class, but they are still constructed
     * with the shared helper like the public ones.
     */
    private val historyApi = HistoryApi(httpHelper)
    private val healthApi = HealthApi(httpHelper)
    /**
     * Like companyApi and userApi, this client gets the auth info provider in addition to the
     * helper.
     */
    private val webappUserApi = WebappUserApi(httpHelper, clientAuthInfoProvider)
    val dorbenorBoxApi = DorbenorBoxApi(httpHelper)
    private val moduleApi = ModuleApi(httpHelper)
    private val conversationTemplateApi = ConversationTemplateApi(httpHelper)
    private val emailTemplateApi = EmailTemplateApi(httpHelper)
    val qrApi = QRApi(httpHelper)
    val taxesAccountApi = TaxesAccountApi(httpHelper)
    val actionApi = ActionApi(httpHelper)
    private val webappActionApi = WebappActionApi(httpHelper)
    val pageApi = PageApi(httpHelper)
    val syncApi = SyncApi(httpHelper)
    private val storeApi = StoreApi(httpHelper)
    private val serverProcessApi = ServerProcessApi(httpHelper)
    private val automationApi = AutomationApi(httpHelper)
    val signatureApi = SignatureApi(httpHelper)
    private val externalUrlConfigurationApi = ExternalUrlConfigurationApi(httpHelper)
    /**
     * The property name differs from its type. It holds an ExternalUrlForwarderApi, not the
     * ExternalUrlConfigurationApi declared just above.
     */
    val externalSourceApi = ExternalUrlForwarderApi(httpHelper)
    /**
     * Declared as the ThinkOwlApi interface while the instance is ThinkOwlProductionApi, so
     * callers see only the interface members.
     */
    val thinkOwlApi: ThinkOwlApi = ThinkOwlProductionApi(httpHelper)
    /**
     * Internal visibility limits this client to the same module, unlike the public properties.
     */
    internal val ident = IdentApiCalls(httpHelper)
    private val fceMailApi = MailApi(httpHelper)
    val pushApi = PushApi(httpHelper)
    val profileApi = ProfileApi(httpHelper)
    val userApi = UserApi(httpHelper, clientAuthInfoProvider)
    private val testUserApi = TestUserApi(httpHelper)
    private val shareObjectApi = ShareObjectApi(httpHelper)
    private val deviceAccountApi = DeviceAccountApi(httpHelper)
    private val editorThinkOwlApi = EditorThinkOwlApi(httpHelper)
    private val exportMetadataApiCalls = ExportMetadataApiCalls(httpHelper)
    val deletedDocumentApi = DeletedDocumentApi(httpHelper)
    private val oauth2Api = OAuth2Api(httpHelper)
    private val enterpriseEditorApiCalls = EnterpriseEditorApiCalls(httpHelper)
    private val sms = SmsApiCalls(httpHelper)
    private val twoFactorAuthApiCalls = TwoFactorAuthApiCalls(httpHelper)
    /**
     * Declared last, so it is the final client created during construction.
     */
    val authApi = AuthApi(httpHelper)

}

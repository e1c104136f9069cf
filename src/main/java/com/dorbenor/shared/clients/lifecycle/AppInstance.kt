/*
 * Holds one process-wide AppInstanceMaker, set through init, and exposes its services as
 * read-through properties. Each getter goes to the maker, its instanceMaker or its appModule on
 * every access, so nothing is cached here and a later init is seen at once. init must run before
 * any property is read, because reading an unset lateinit throws
 * UninitializedPropertyAccessException; isInitialized lets callers check first.
 */
package com.dorbenor.shared.clients.lifecycle

import android.annotation.SuppressLint
import com.dorbenor.shared.clients.helpers.FileStorageProvider
import com.dorbenor.shared.clients.helpers.UploadHelper
import com.dorbenor.shared.clients.provider.RepresentationStyleProvider
import com.dorbenor.shared.clients.provider.SyncStatusProvider
import com.dorbenor.shared.clients.provider.TeamLoginInfoProvider
import com.dorbenor.shared.clients.provider.UserStorageProvider

import io.dorbenor.shared.actions.ActionsService
import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider
import io.dorbenor.shared.domain.limit.LicenseVerifyService
import io.dorbenor.shared.domain.setting.SettingService
import io.dorbenor.shared.http.ApiCallHelper
import io.dorbenor.shared.logging.RemoteExceptionLogger
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.ConversationHelperAsyncService
import io.dorbenor.shared.utils.NetworkStatusProvider
import io.realm.kotlin.TypedRealm
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Suppresses the Android lint warning about static fields that may hold context-bound objects,
 * which this object's single held instance would otherwise raise.
 */
@SuppressLint("StaticFieldLeak")
object AppInstance {

    /**
     * Public and writable, so assigning it directly has the same effect as calling init.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    lateinit var instance: AppInstanceMaker

    /**
     * Reads the lateinit state through the property reference, so it can be checked without
     * triggering the uninitialized-access exception.
     */
    val isInitialized: Boolean
        get() = ::instance.isInitialized

    /**
     * Getters like this one reach through instance.instanceMaker, while others such as
     * teamInfoProvider read from instance directly, so each getter names whichever holder owns
     * that service.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val logger: RemoteExceptionLogger
        get() = instance.instanceMaker.remoteLogger

    @OptIn(ExperimentalCoroutinesApi::class)
    val teamInfoProvider: TeamLoginInfoProvider
        get() = instance.teamInfoProvider

    @OptIn(ExperimentalCoroutinesApi::class)
    val licenseVerifyService: LicenseVerifyService
        get() = instance.instanceMaker.licenseVerifyService

    @OptIn(ExperimentalCoroutinesApi::class)
    val appConfigProvider: ApplicationConfigProvider
        get() = instance.instanceMaker.applicationConfigProvider

    @OptIn(ExperimentalCoroutinesApi::class)
    val userStorage: UserStorageProvider
        get() = instance.userStorageProvider

    @OptIn(ExperimentalCoroutinesApi::class)
    val syncStatusProvider: SyncStatusProvider
        get() = instance.syncStatusProvider

    @OptIn(ExperimentalCoroutinesApi::class)
    val loggedInUserProvider: LoggedInUserProvider
        get() = instance.instanceMaker.loggedInUserProvider

    /**
     * The realm comes from instance.appModule, and this is the only getter that goes through that
     * module.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val realm: TypedRealm
        get() = instance.appModule.realm


    @OptIn(ExperimentalCoroutinesApi::class)
    val uploadHelper: UploadHelper
        get() = instance.uploadHelper

    @OptIn(ExperimentalCoroutinesApi::class)
    val networkStatusProvider: NetworkStatusProvider
        get() = instance.instanceMaker.networkStatusProvider

    @OptIn(ExperimentalCoroutinesApi::class)
    val apiCallHelper: ApiCallHelper
        get() = instance.instanceMaker.apiCallHelper

    @OptIn(ExperimentalCoroutinesApi::class)
    val fileStorageProvider: FileStorageProvider
        get() = instance.fileStorageProvider

    @OptIn(ExperimentalCoroutinesApi::class)
    val conversationStorageService: StorageService<ConversationDTO>
        get() = instance.instanceMaker.conversationStorageService

    @OptIn(ExperimentalCoroutinesApi::class)
    val actionService: ActionsService
        get() = instance.instanceMaker.actionService

    @OptIn(ExperimentalCoroutinesApi::class)
    val settingService: SettingService
        get() = instance.instanceMaker.settingService

    val conversationHelperAsyncService: ConversationHelperAsyncService
        /**
         * The opt-in sits on the getter here rather than on the property, which covers the same
         * access.
         */
        @OptIn(ExperimentalCoroutinesApi::class)
        get() = instance.instanceMaker.conversationHelperAsyncService

    @OptIn(ExperimentalCoroutinesApi::class)
    val representationStyleProvider: RepresentationStyleProvider
        get() = instance.representationStyleProvider

    /**
     * There is no guard against a second call: it replaces the held maker, and every later
     * property read uses the new one.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun init(appInstanceMaker: AppInstanceMaker) {
        instance = appInstanceMaker
    }
}

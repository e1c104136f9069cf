/*
 * Builds the dependencies handed to the shared layer: a DaoModule of Realm-backed DAOs, one per
 * DTO type, plus the native handler, the supported message types, and the license and setting
 * providers. Each builder makes a new object per call. The DAOs and the setting provider receive a
 * lambda returning RealmHelper.realm rather than the realm itself, so building them does not read
 * that property.
 */
package com.dorbenor.shared.clients.lifecycle

import com.dorbenor.shared.clients.core.RealmHelper
import com.dorbenor.shared.clients.data.repository.RealmDAO
import com.dorbenor.shared.clients.data.storage.SettingStorageProviderImpl
import com.dorbenor.shared.clients.helpers.MobileNativeHandlerProvider
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.dorbenor.shared.clients.provider.FeatureLicenseProvider

import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.DorbenorBoxDTO
import io.dorbenor.shared.domain.dtos.ReminderApiDTO
import io.dorbenor.shared.domain.dtos.SettingApiDTO
import io.dorbenor.shared.domain.dtos.TagApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.SupportedMessageTypesProvider
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.domain.dynamicActions.handlers.NativeHandlerProvider
import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider
import io.dorbenor.shared.domain.limit.LicenseProvider
import io.dorbenor.shared.domain.setting.SettingStorageProvider
import io.dorbenor.shared.lifecycle.modules.DaoModule
import io.realm.kotlin.TypedRealm

import kotlin.reflect.KClass

object AppInstanceHelper {

    /**
     * Ten DAOs, each from getDAO with its default realm provider; calling this twice yields
     * separate DAO instances.
     */
    fun buildDAOModule() = DaoModule(
        contactDAO = getDAO(ContactApiDTO::class),
        companyDAO = getDAO(CompanyApiDTO::class),
        documentDAO = getDAO(DocumentApiDTO::class),
        conversationDAO = getDAO(ConversationDTO::class),
        dorbenorBoxDAO = getDAO(DorbenorBoxDTO::class),
        foreignAccountDAO = getDAO(ForeignAccountDTO::class),
        tagDAO = getDAO(TagApiDTO::class),
        reminderDAO = getDAO(ReminderApiDTO::class),
        companyConnectionSettingDAO = getDAO(CompanyConnectionSettingDTO::class),
        settingDAO = getDAO(SettingApiDTO::class),
    )

    fun buildNativeHandler(): NativeHandlerProvider = MobileNativeHandlerProvider()

    /**
     * Lists five of the MessageType values, and the provider receives exactly this set.
     */
    fun buildSupportedMessageTypesProvider() =
        SupportedMessageTypesProvider(
            setOf(
                MessageType.CHAT,
                MessageType.DOCUMENT,
                MessageType.INFO,
                MessageType.REQUEST_ACTION,
                MessageType.ACTION_RESULT
            )
        )

    /**
     * Reads DIContainer.featureLicenseUseCase when called, so the container must be able to supply
     * it by then.
     */
    fun buildLicenseProvider(): LicenseProvider = FeatureLicenseProvider(DIContainer.featureLicenseUseCase)

    fun buildSettingProvider(loggedInUserProvider: LoggedInUserProvider): SettingStorageProvider {
        return SettingStorageProviderImpl(loggedInUserProvider) { RealmHelper.realm }
    }

    /**
     * Callers may pass their own realmProvider, for example a lambda over a different TypedRealm,
     * instead of RealmHelper.realm; RealmDAO receives it together with the DTO class as a KClass.
     */
    fun <DTO : BaseDTO> getDAO(
        dtoClass: KClass<DTO>,
        realmProvider: () -> TypedRealm = { RealmHelper.realm }
    ): RealmDAO<DTO> =
        RealmDAO(dtoClass, realmProvider)
}

/*
 * Supplies the construction logic for the AddToConversationWithSettingsAsyncHandler singleton.
 * When Kodein first needs the handler, it invokes this object, which pulls eight dependencies from
 * the container through directDI and passes them to the handler's constructor. Each lookup pairs a
 * TypeReference-derived generic token with a raw class, so the container matches the exact
 * parameterised type rather than the erased one. The three StorageService lookups rely on this,
 * since they differ only in their DTO argument. If any dependency has no matching binding, its
 * lookup throws and the handler is not built.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.deeplinks.DeepLinkHandler
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingHelperService
import io.dorbenor.shared.domain.dynamicActions.handlers.AddToConversationWithSettingsAsyncHandler
import io.dorbenor.shared.domain.notification.PushNotificationService
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.ConversationHelperAsyncService
import io.dorbenor.tracking.SingleUserMixpanelService

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal object AddToConversationWithSettingsAsyncHandlerFactory :
    (NoArgBindingDI<out Any>) -> AddToConversationWithSettingsAsyncHandler {
    override fun invoke(singleton: NoArgBindingDI<out Any>): AddToConversationWithSettingsAsyncHandler {
        // directDI retrieves eagerly rather than lazily, so every dependency is resolved, in this
        // order, before the constructor runs.
        val conversationHelper = singleton.directDI.Instance(
            GenericJVMTypeTokenDelegate(
                typeToken(ConversationHelperAsyncServiceTypeReference().superType) as JVMTypeToken<ConversationHelperAsyncService>,
                ConversationHelperAsyncService::class.java
            )
        )
        val pushNotificationService = singleton.directDI.Instance(
            GenericJVMTypeTokenDelegate(
                typeToken(PushNotificationServiceTypeReference().superType) as JVMTypeToken<PushNotificationService>,
                PushNotificationService::class.java
            )
        )
        val companyConnectionSettingStorage = singleton.directDI.Instance(
            GenericJVMTypeTokenDelegate(
                typeToken(CompanyConnectionSettingStorageServiceTypeReference().superType) as JVMTypeToken<StorageService<CompanyConnectionSettingDTO>>,
                StorageService::class.java as Class<StorageService<CompanyConnectionSettingDTO>>
            )
        )
        val companyApiStorage = singleton.directDI.Instance(
            GenericJVMTypeTokenDelegate(
                typeToken(CompanyApiStorageServiceTypeReference().superType) as JVMTypeToken<StorageService<CompanyApiDTO>>,
                StorageService::class.java as Class<StorageService<CompanyApiDTO>>
            )
        )
        val documentApiStorage = singleton.directDI.Instance(
            GenericJVMTypeTokenDelegate(
                typeToken(DocumentApiStorageServiceTypeReference().superType) as JVMTypeToken<StorageService<DocumentApiDTO>>,
                StorageService::class.java as Class<StorageService<DocumentApiDTO>>
            )
        )
        val setupService = singleton.directDI.Instance(
            GenericJVMTypeTokenDelegate(
                typeToken(CompanyConnectionSettingHelperServiceTypeReference().superType) as JVMTypeToken<CompanyConnectionSettingHelperService>,
                CompanyConnectionSettingHelperService::class.java
            )
        )
        val deepLinkHandler = singleton.directDI.Instance(
            GenericJVMTypeTokenDelegate(
                typeToken(DeepLinkHandlerTypeReference().superType) as JVMTypeToken<DeepLinkHandler>,
                DeepLinkHandler::class.java
            )
        )
        val mixpanelService = singleton.directDI.Instance(
            GenericJVMTypeTokenDelegate(
                typeToken(SingleUserMixpanelServiceTypeReference().superType) as JVMTypeToken<SingleUserMixpanelService>,
                SingleUserMixpanelService::class.java
            )
        )
        // Arguments are passed by position and must follow the handler's constructor parameter
        // order. The three storages can only be told apart by their DTO type argument.
        return AddToConversationWithSettingsAsyncHandler(
            conversationHelper,
            pushNotificationService,
            companyConnectionSettingStorage,
            companyApiStorage,
            documentApiStorage,
            setupService,
            deepLinkHandler,
            mixpanelService
        )
    }
}

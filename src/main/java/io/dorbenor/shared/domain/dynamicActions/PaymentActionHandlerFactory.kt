/*
 * Creates a PaymentActionHandler by resolving three dependencies from the DI container: a
 * deep-link handler, the contact storage and the single-user Mixpanel service. Each one is fetched
 * untagged through a token built from its TypeRef and raw class. PaymentActionHandlerBinding uses
 * this object as its singleton creator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.deeplinks.DeepLinkHandler
import io.dorbenor.shared.domain.dynamicActions.handlers.PaymentActionHandler
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.tracking.SingleUserMixpanelService
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

@Suppress("UNCHECKED_CAST")
object PaymentActionHandlerFactory : (NoArgBindingDI<out Any>) -> PaymentActionHandler {
    override fun invoke(bindingDI: NoArgBindingDI<out Any>): PaymentActionHandler {
        // The positional order must match the PaymentActionHandler constructor.
        // PaymentContactStorageTypeRef describes the same StorageService<ContactApiDTO> type as
        // CompanyContactStorageTypeRef, so both factories resolve the same untagged binding.
        return PaymentActionHandler(
            bindingDI.directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(DeepLinkHandlerTypeRef().superType) as JVMTypeToken<DeepLinkHandler>,
                    DeepLinkHandler::class.java
                ), null
            ),
            bindingDI.directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(PaymentContactStorageTypeRef().superType) as JVMTypeToken<StorageService<ContactApiDTO>>,
                    StorageService::class.java as Class<StorageService<ContactApiDTO>>
                ), null
            ),
            bindingDI.directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(SingleUserMixpanelTypeRef().superType) as JVMTypeToken<SingleUserMixpanelService>,
                    SingleUserMixpanelService::class.java
                ), null
            ),
        )
    }
}

/*
 * Creates IdentAPI when its singleton is first built, taking two dependencies from the container
 * and one from the native module held since construction.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.http.ApiCallHelper
import io.dorbenor.shared.ident.IdentAPI
import io.dorbenor.shared.lifecycle.modules.NativeBasicsModule
import io.dorbenor.shared.storage.StorageService
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.generic

class IdentAPIFactory(private val nativeBasicsModule: NativeBasicsModule) : (NoArgBindingDI<*>) -> IdentAPI {
    /**
     * The call helper and conversation storage are resolved untagged, so matching untagged
     * bindings must exist or creation fails.
     */
    override fun invoke(di: NoArgBindingDI<*>): IdentAPI =
        IdentAPI(
            di.directDI.Instance(generic<ApiCallHelper>(), null),
            nativeBasicsModule.executionModeProvider,
            di.directDI.Instance(generic<StorageService<ConversationDTO>>(), null)
        )
}

/*
 * Builds LinkAnalyserService for its singleton binding by resolving the call helper and three
 * storage services from the container.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.DorbenorBoxDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.http.ApiCallHelper
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.LinkAnalyserService
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.generic

object LinkAnalyserServiceFactory : (NoArgBindingDI<*>) -> LinkAnalyserService {
    /**
     * Each lookup uses the full generic type with no tag, so the three StorageService bindings are
     * told apart only by their element type; a missing one fails creation.
     */
    override fun invoke(di: NoArgBindingDI<*>): LinkAnalyserService =
        LinkAnalyserService(
            di.directDI.Instance(generic<ApiCallHelper>(), null),
            di.directDI.Instance(generic<StorageService<ConversationDTO>>(), null),
            di.directDI.Instance(generic<StorageService<DocumentApiDTO>>(), null),
            di.directDI.Instance(generic<StorageService<DorbenorBoxDTO>>(), null)
        )
}

/*
 * Records a voice message through the helper in the params, marks everything read, then stores the
 * params' conversation DTO through the storage service. The storage service is assigned from
 * outside after construction. It must be set before execute runs, or the lateinit access throws.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.soywiz.klock.DateTime
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.i18n.I18NSupplier
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.ExtendedConversationHelper

class AddVoiceMessageUseCase {

    lateinit var storageService: StorageService<ConversationDTO>

    suspend fun execute(params: Params) {
            val i18NSupplier = params.i18NSupplier
            // A null supplier selects the overload without one, whose result needs execute()
            // before build(). The supplier overload is built directly.
            if (i18NSupplier == null) {
                params.helper.addVoiceMessage(params.callee, params.startTime, params.endTime).execute().build()
            } else {
                params.helper.addVoiceMessage(i18NSupplier, params.callee, params.startTime, params.endTime).build()
            }
            params.helper.markAllAsRead()
            val conversationDTO = params.conversationDTO
            persistDTO(conversationDTO)
    }

    suspend fun persistDTO(conversationDTO: ConversationDTO) {
            storageService.put(conversationDTO).execute()
    }

    class Params(
        val conversationDTO: ConversationDTO,
        val i18NSupplier: I18NSupplier?,
        val callee: String,
        val startTime: DateTime,
        val endTime: DateTime,
        val helper: ExtendedConversationHelper
    )

}

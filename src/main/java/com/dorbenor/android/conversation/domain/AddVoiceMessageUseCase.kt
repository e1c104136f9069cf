/*
 * Records a voice message on the conversation through the supplied helper, marks everything read,
 * then stores the DTO. Without an I18NSupplier the helper's call is executed with errors logged;
 * with one, the localized variant is built instead.
 */
package com.dorbenor.android.conversation.domain

import com.dorbenor.shared.clients.extensions.log
import com.soywiz.klock.DateTime
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.i18n.I18NSupplier
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.ExtendedConversationHelper
import javax.inject.Inject

class AddVoiceMessageUseCase @Inject constructor(private val storageService: StorageService<ConversationDTO>) {
    class Params(val conversationDTO: ConversationDTO, val i18NSupplier: I18NSupplier?, val callee: String, val startTime: DateTime, val endTime: DateTime, val helper: ExtendedConversationHelper)

    fun execute(params: Params) {
        if (params.i18NSupplier == null) {
            params.helper.addVoiceMessage(params.callee, params.startTime, params.endTime).execute({}, { log(it) })
        } else {
            params.helper.addVoiceMessage(params.i18NSupplier, params.callee, params.startTime, params.endTime).build()
        }

        params.helper.markAllAsRead()
        persistDTO(params.conversationDTO)
    }

    /**
     * Storage writes never throw to the caller: success is ignored and any failure only goes to
     * log.
     */
    fun persistDTO(dto: ConversationDTO) {
        storageService.put(dto).execute({}, { log(it) })
    }
}

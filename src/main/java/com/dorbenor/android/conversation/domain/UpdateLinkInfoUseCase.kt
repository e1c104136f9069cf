package com.dorbenor.android.conversation.domain

import com.dorbenor.shared.clients.data.model.WithLinkPreview
import com.dorbenor.shared.clients.data.model.misc.LinkPreview
import com.dorbenor.shared.clients.data.repository.misc.LinkPreviewRepository
import javax.inject.Inject

/**
 * Stores the previews found for messages and marks the messages as parsed for links.
 */
class UpdateLinkInfoUseCase @Inject constructor(
    private val linkPreviewRepository: LinkPreviewRepository,
) {

    fun updateLinkInfo(messagesWithLinkInfo: List<Pair<WithLinkPreview, LinkPreview?>>) {
        if (linkPreviewRepository.isRealmValid()) {
            linkPreviewRepository.updateLinkInfo(messagesWithLinkInfo)
        }
    }
}

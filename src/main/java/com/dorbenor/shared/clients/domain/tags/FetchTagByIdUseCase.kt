/*
 * Looks up one tag by its id by delegating to the tag repository, and may return null.
 */
package com.dorbenor.shared.clients.domain.tags

import com.dorbenor.shared.clients.data.model.document.Tag
import com.dorbenor.shared.clients.data.repository.document.TagRepository

class FetchTagByIdUseCase(
    private val tagRepository: TagRepository
) {
    fun fetchTagById(tagId: String): Tag? {
        return tagRepository.fetch(tagId)
    }
}

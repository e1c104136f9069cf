package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.tags.FetchAllTagsUseCase

import org.kodein.type.TypeReference

/**
 * Subclass keeps FetchAllTagsUseCase as a runtime type token for Kodein.
 */
class FetchAllTagsTypeReference : TypeReference<FetchAllTagsUseCase>()

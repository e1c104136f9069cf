package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.tags.FetchAllTagsUseCase

import org.kodein.type.TypeReference

/**
 * Subclass keeps FetchAllTagsUseCase as its generic superclass argument, which superType reads at
 * runtime.
 */
class TagListFetchAllTagsTypeReference: TypeReference<FetchAllTagsUseCase>()

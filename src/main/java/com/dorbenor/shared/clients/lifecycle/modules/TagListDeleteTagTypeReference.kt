package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.tags.DeleteTagUseCase

import org.kodein.type.TypeReference

/**
 * Subclass keeps DeleteTagUseCase as its generic superclass argument, which superType reads at
 * runtime.
 */
class TagListDeleteTagTypeReference: TypeReference<DeleteTagUseCase>()

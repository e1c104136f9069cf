@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.tags.FetchTagByIdUseCase
import org.kodein.type.TypeReference

/**
 * Captures the generic type of [FetchTagByIdUseCase] for Kodein lookups.
 */
class FetchTagByIdTypeReference: TypeReference<FetchTagByIdUseCase>()

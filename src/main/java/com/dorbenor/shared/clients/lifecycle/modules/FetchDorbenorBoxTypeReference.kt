@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.dorbenorBox.FetchDorbenorBoxUseCase
import org.kodein.type.TypeReference

/**
 * Captures the generic type of [FetchDorbenorBoxUseCase] for Kodein lookups.
 */
class FetchDorbenorBoxTypeReference: TypeReference<FetchDorbenorBoxUseCase>()

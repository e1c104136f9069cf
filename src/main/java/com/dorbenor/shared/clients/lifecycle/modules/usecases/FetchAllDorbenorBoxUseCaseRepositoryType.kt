@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import org.kodein.type.TypeReference

// Captures the generic type for building a Kodein type token.
internal class FetchAllDorbenorBoxUseCaseRepositoryType : TypeReference<DorbenorBoxRepository>()

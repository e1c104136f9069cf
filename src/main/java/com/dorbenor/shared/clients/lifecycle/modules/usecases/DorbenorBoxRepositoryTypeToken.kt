@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import org.kodein.type.TypeReference

/**
 * Captures the DorbenorBoxRepository type for Kodein instance lookups.
 */
internal class DorbenorBoxRepositoryTypeToken : TypeReference<DorbenorBoxRepository>()

/*
 * Captures PageRepository as a Kodein TypeReference subclass, so its full type survives erasure
 * for lookups.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.document.PageRepository
import org.kodein.type.TypeReference

class PageRepositoryTypeReference : TypeReference<PageRepository>()

/*
 * Empty TypeReference subclass that gives Kodein the exact runtime type FetchDocumentUseCase for
 * binding and lookup.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.FetchDocumentUseCase
import org.kodein.type.TypeReference

internal class FetchDocumentUseCaseTypeRef : TypeReference<FetchDocumentUseCase>()

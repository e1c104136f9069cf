/*
 * Captures GetUnprocessedDocumentIdsUseCase as a type reference whose super type becomes the token
 * the binding registers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.GetUnprocessedDocumentIdsUseCase
import org.kodein.type.TypeReference

internal class GetUnprocessedDocumentIdsUseCaseType : TypeReference<GetUnprocessedDocumentIdsUseCase>()

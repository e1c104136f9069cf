/*
 * Carries DeleteDocumentUseCase in TypeReference so InboxViewModelProvider can read its full type
 * through superType.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.DeleteDocumentUseCase
import org.kodein.type.TypeReference

public class DeleteDocumentUseCaseTypeReference : TypeReference<DeleteDocumentUseCase>()

/*
 * Holds the generic type of RemoveSharedDocumentsUseCase so that its superType can become a Kodein
 * type token.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.RemoveSharedDocumentsUseCase
import org.kodein.type.TypeReference

class RemoveSharedDocumentsUseCaseTypeRef: TypeReference<RemoveSharedDocumentsUseCase>() {}

/*
 * Captures ShareDocumentsUseCase as a Kodein TypeReference whose superType yields the full type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsUseCase
import org.kodein.type.TypeReference

class ShareDocumentsUseCaseTypeRef: TypeReference<ShareDocumentsUseCase>() {}

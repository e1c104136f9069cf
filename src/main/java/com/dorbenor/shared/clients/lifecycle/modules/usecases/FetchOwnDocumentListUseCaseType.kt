/*
 * Captures FetchOwnDocumentListUseCase as a type reference, so a Kodein type token can be derived
 * from its super type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.FetchOwnDocumentListUseCase
import org.kodein.type.TypeReference

internal class FetchOwnDocumentListUseCaseType : TypeReference<FetchOwnDocumentListUseCase>()

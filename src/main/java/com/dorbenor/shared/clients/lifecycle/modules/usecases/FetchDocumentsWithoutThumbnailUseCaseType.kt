/*
 * Captures FetchDocumentsWithoutThumbnailUseCase as a type reference whose super type the binding
 * turns into the token the use case is registered under.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.FetchDocumentsWithoutThumbnailUseCase
import org.kodein.type.TypeReference

internal class FetchDocumentsWithoutThumbnailUseCaseType : TypeReference<FetchDocumentsWithoutThumbnailUseCase>()

/*
 * Carries ResetUploadErrorUseCase as TypeReference's type argument, so InboxViewModelProvider can
 * read its full type through superType.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.ResetUploadErrorUseCase
import org.kodein.type.TypeReference

public class ResetUploadErrorUseCaseTypeReference : TypeReference<ResetUploadErrorUseCase>()

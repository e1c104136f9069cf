/*
 * Carries FetchFailedUploadsUseCase in TypeReference so InboxViewModelProvider can read its full
 * type back through superType.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.FetchFailedUploadsUseCase
import org.kodein.type.TypeReference

public class FetchFailedUploadsUseCaseTypeReference : TypeReference<FetchFailedUploadsUseCase>()

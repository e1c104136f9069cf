package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.FetchFailedUploadsUseCase
import org.kodein.type.TypeReference

/**
 * Subclassing records FetchFailedUploadsUseCase so it survives erasure for lookup.
 */
public class FetchFailedUploadsUseCaseTypeReference : TypeReference<FetchFailedUploadsUseCase>()

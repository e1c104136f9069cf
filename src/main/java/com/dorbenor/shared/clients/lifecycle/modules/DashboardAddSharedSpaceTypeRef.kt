package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.AddSharedSpaceUseCase
import org.kodein.type.TypeReference

/**
 * Subclassing keeps AddSharedSpaceUseCase as a type argument readable at runtime.
 */
private class DashboardAddSharedSpaceTypeRef : TypeReference<AddSharedSpaceUseCase>()

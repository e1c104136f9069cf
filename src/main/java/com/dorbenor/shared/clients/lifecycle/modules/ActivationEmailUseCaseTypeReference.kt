/*
 * Keeps ActivationEmailUseCase as the generic argument of Kodein's TypeReference, so superType
 * yields its full type at runtime for InboxViewModelProvider.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.ActivationEmailUseCase
import org.kodein.type.TypeReference

public class ActivationEmailUseCaseTypeReference : TypeReference<ActivationEmailUseCase>()

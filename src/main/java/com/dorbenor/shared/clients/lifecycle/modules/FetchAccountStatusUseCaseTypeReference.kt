/*
 * Subclasses TypeReference with FetchAccountStatusUseCase so that its complete generic type is
 * recoverable through superType at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.account.FetchAccountStatusUseCase
import org.kodein.type.TypeReference

public class FetchAccountStatusUseCaseTypeReference : TypeReference<FetchAccountStatusUseCase>()

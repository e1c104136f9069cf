package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.account.SignInEmailUseCase
import org.kodein.type.TypeReference

/**
 * Subclassing keeps SignInEmailUseCase as a type argument readable at runtime.
 */
private class LoginSignInEmailTypeRef : TypeReference<SignInEmailUseCase>()

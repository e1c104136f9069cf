/*
 * Turns SplashViewModel into a Kodein type token by keeping it as the TypeReference type argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.presentation.viewModels.authentication.SplashViewModel
import org.kodein.type.TypeReference

internal class SplashViewModelTypeRef : TypeReference<SplashViewModel>()

/*
 * Gives Kodein a reified type for LoginViewModel by subclassing TypeReference with no added
 * members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.presentation.viewModels.authentication.LoginViewModel
import org.kodein.type.TypeReference

internal class LoginViewModelTypeRef : TypeReference<LoginViewModel>()

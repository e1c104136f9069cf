/*
 * Fixes TypeReference's argument to FetchInviteInfoUseCase; a named subclass lets that generic
 * type be read back at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.FetchInviteInfoUseCase
import org.kodein.type.TypeReference

class FetchInviteInfoUseCaseToken : TypeReference<FetchInviteInfoUseCase>()

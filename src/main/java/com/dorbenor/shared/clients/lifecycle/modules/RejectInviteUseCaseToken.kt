/*
 * Pins TypeReference to RejectInviteUseCase, so the named subclass carries that type argument for
 * reflective lookup at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.RejectInviteUseCase
import org.kodein.type.TypeReference

class RejectInviteUseCaseToken : TypeReference<RejectInviteUseCase>()

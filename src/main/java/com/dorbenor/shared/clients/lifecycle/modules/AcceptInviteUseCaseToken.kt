/*
 * A Kodein TypeReference subclass fixing its type argument to AcceptInviteUseCase, so that type
 * survives erasure at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.AcceptInviteUseCase
import org.kodein.type.TypeReference

class AcceptInviteUseCaseToken : TypeReference<AcceptInviteUseCase>()

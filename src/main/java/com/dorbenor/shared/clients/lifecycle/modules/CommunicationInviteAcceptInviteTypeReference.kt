/*
 * Subclasses Kodein's TypeReference so its superType carries AcceptInviteUseCase, the key
 * CommunicationInviteViewModelProvider resolves.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.AcceptInviteUseCase

import org.kodein.type.TypeReference

class CommunicationInviteAcceptInviteTypeReference: TypeReference<AcceptInviteUseCase>()

/*
 * Empty TypeReference subclass that lets Kodein bind or look up CommunicationInviteViewModel by
 * its exact type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInviteViewModel
import org.kodein.type.TypeReference

internal class CommunicationInviteViewModelTypeRef : TypeReference<CommunicationInviteViewModel>()

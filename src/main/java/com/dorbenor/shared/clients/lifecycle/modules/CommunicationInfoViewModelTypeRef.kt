package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInfoViewModel
import org.kodein.type.TypeReference

/**
 * Captures CommunicationInfoViewModel through the superclass generic, surviving erasure.
 */
internal class CommunicationInfoViewModelTypeRef : TypeReference<CommunicationInfoViewModel>()

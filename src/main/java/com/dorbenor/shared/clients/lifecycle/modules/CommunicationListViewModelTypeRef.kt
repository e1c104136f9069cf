package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationListViewModel
import org.kodein.type.TypeReference

/**
 * Runtime type token so Kodein can resolve CommunicationListViewModel.
 */
internal class CommunicationListViewModelTypeRef : TypeReference<CommunicationListViewModel>()

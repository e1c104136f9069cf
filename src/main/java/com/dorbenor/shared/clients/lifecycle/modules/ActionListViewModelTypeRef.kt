package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.presentation.viewModels.action.ActionListViewModel
import org.kodein.type.TypeReference

/**
 * Concrete subclass so the ActionListViewModel type argument survives erasure.
 */
internal class ActionListViewModelTypeRef : TypeReference<ActionListViewModel>()

/*
 * Supplies the task list, document request message and communication invite view models from
 * ViewModelsProvider, each looked up by its class's simple name. Any class outside these three
 * throws IllegalArgumentException with the class name.
 */
package com.dorbenor.shared.clients.presentation.factories

import androidx.lifecycle.ViewModelProvider
import com.dorbenor.shared.clients.lifecycle.ViewModelsProvider
import com.dorbenor.shared.clients.presentation.viewModels.RequestDocsMessageViewModel
import com.dorbenor.shared.clients.presentation.viewModels.TaskListViewModel
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInviteViewModel

object ConversationViewModelFactory : ViewModelProvider.Factory {
  override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T = when {
    // isAssignableFrom is true when modelClass is the listed class or a supertype of it. So a
    // request for androidx ViewModel itself matches this first branch and gets a
    // TaskListViewModel.
    modelClass.isAssignableFrom(TaskListViewModel::class.java) -> ViewModelsProvider.provide<TaskListViewModel>(TaskListViewModel::class.simpleName!!) as T
    modelClass.isAssignableFrom(RequestDocsMessageViewModel::class.java) -> ViewModelsProvider.provide<RequestDocsMessageViewModel>(RequestDocsMessageViewModel::class.simpleName!!) as T
    modelClass.isAssignableFrom(CommunicationInviteViewModel::class.java) -> ViewModelsProvider.provide<CommunicationInviteViewModel>(CommunicationInviteViewModel::class.simpleName!!) as T
    else -> throw IllegalArgumentException("ConversationViewModelFactory cannot provide viewModel for type ${modelClass.name}")
  }
}

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.presentation.viewModels.TaskListViewModel
import org.kodein.type.TypeReference

/**
 * Preserves TaskListViewModel as a type argument readable after erasure.
 */
internal class TaskListViewModelTypeRef : TypeReference<TaskListViewModel>()

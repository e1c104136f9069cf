/*
 * Provides Kodein with a runtime type for TaskListViewModel through this empty generic subclass of
 * TypeReference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.presentation.viewModels.TaskListViewModel
import org.kodein.type.TypeReference

internal class TaskListViewModelTypeRef : TypeReference<TaskListViewModel>()

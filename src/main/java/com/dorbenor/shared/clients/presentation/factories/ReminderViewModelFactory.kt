/*
 * Single-type factory that returns the ReminderViewModel from ViewModelsProvider under its simple
 * class name and throws for other classes. The bare ViewModel name here is the imported androidx
 * class, not this project's base.
 */
package com.dorbenor.shared.clients.presentation.factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dorbenor.shared.clients.lifecycle.ViewModelsProvider
import com.dorbenor.shared.clients.presentation.viewModels.reminders.ReminderViewModel

object ReminderViewModelFactory : ViewModelProvider.Factory {
  override fun <T : ViewModel> create(modelClass: Class<T>): T =
    if (modelClass.isAssignableFrom(ReminderViewModel::class.java)) {
      ViewModelsProvider.provide<ReminderViewModel>(ReminderViewModel::class.simpleName!!) as T
    } else {
      throw IllegalArgumentException("ReminderViewModelFactory cannot provide viewModel for type ${modelClass.name}")
    }
}

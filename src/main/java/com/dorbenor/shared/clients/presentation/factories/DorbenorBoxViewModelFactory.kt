/*
 * Provides the box detail and box list view models from ViewModelsProvider, keyed by simple class
 * name. create tries the detail class first and throws IllegalArgumentException for any class it
 * does not match.
 */
package com.dorbenor.shared.clients.presentation.factories

import androidx.lifecycle.ViewModelProvider
import com.dorbenor.shared.clients.lifecycle.ViewModelsProvider
import com.dorbenor.shared.clients.presentation.viewModels.fileeebox.BoxDetailViewModel
import com.dorbenor.shared.clients.presentation.viewModels.fileeebox.BoxListViewModel

object DorbenorBoxViewModelFactory : ViewModelProvider.Factory {
  override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T = when {
    modelClass.isAssignableFrom(BoxDetailViewModel::class.java) -> ViewModelsProvider.provide<BoxDetailViewModel>(BoxDetailViewModel::class.simpleName!!) as T
    modelClass.isAssignableFrom(BoxListViewModel::class.java) -> ViewModelsProvider.provide<BoxListViewModel>(BoxListViewModel::class.simpleName!!) as T
    else -> throw IllegalArgumentException("DorbenorBoxViewModelFactory cannot provide viewModel for type ${modelClass.name}")
  }
}

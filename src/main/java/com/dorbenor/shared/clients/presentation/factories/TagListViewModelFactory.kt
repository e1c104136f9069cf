/*
 * Returns the TagListViewModel from ViewModelsProvider for every requested class, with no
 * isAssignableFrom check and no exception branch.
 */
package com.dorbenor.shared.clients.presentation.factories

import androidx.lifecycle.ViewModelProvider
import com.dorbenor.shared.clients.lifecycle.ViewModelsProvider
import com.dorbenor.shared.clients.presentation.viewModels.tags.TagListViewModel

object TagListViewModelFactory : ViewModelProvider.Factory {
  override fun <T: androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T = ViewModelsProvider.provide<TagListViewModel>(TagListViewModel::class.simpleName!!) as T
}

/*
 * Single-type factory that fetches the SplashViewModel from ViewModelsProvider by its simple class
 * name. Any other requested class throws IllegalArgumentException.
 */
package com.dorbenor.shared.clients.presentation.factories

import androidx.lifecycle.ViewModelProvider
import com.dorbenor.shared.clients.lifecycle.ViewModelsProvider
import com.dorbenor.shared.clients.presentation.viewModels.authentication.SplashViewModel

object SplashViewModelFactory : ViewModelProvider.Factory {
  override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T =
    if (modelClass.isAssignableFrom(SplashViewModel::class.java)) {
      ViewModelsProvider.provide<SplashViewModel>(SplashViewModel::class.simpleName!!) as T
    } else {
      throw IllegalArgumentException("SplashViewModelFactory cannot provide viewModel for type ${modelClass.name}")
    }
}

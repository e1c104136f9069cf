/*
 * Single-type factory that returns the LoginViewModel from ViewModelsProvider under its simple
 * class name. Every other requested class throws IllegalArgumentException.
 */
package com.dorbenor.shared.clients.presentation.factories

import androidx.lifecycle.ViewModelProvider
import com.dorbenor.shared.clients.lifecycle.ViewModelsProvider
import com.dorbenor.shared.clients.presentation.viewModels.authentication.LoginViewModel

object LoginViewModelFactory : ViewModelProvider.Factory {
  override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T =
    if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
      ViewModelsProvider.provide<LoginViewModel>(LoginViewModel::class.simpleName!!) as T
    } else {
      throw IllegalArgumentException("LoginViewModelFactory cannot provide viewModel for type ${modelClass.name}")
    }
}

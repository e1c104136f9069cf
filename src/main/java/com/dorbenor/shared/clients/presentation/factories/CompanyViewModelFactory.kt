/*
 * Turns a requested view model class into an instance that ViewModelsProvider returns for that
 * class's simple name. create tests the supported classes with isAssignableFrom in order and
 * throws IllegalArgumentException for any other type.
 */
package com.dorbenor.shared.clients.presentation.factories

import androidx.lifecycle.ViewModelProvider
import com.dorbenor.shared.clients.lifecycle.ViewModelsProvider
import com.dorbenor.shared.clients.presentation.viewModels.companies.CompanyDetailViewModel
import com.dorbenor.shared.clients.presentation.viewModels.companies.CompanyListViewModel

object CompanyViewModelFactory : ViewModelProvider.Factory {
  override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T = when {
    modelClass.isAssignableFrom(CompanyListViewModel::class.java) -> getCompanyListViewModel()
    modelClass.isAssignableFrom(CompanyDetailViewModel::class.java) -> getCompanyDetailViewModel()
    else -> throw IllegalArgumentException("CompanyViewModelFactory cannot provide viewModel for type ${modelClass.name}")
  }

  /**
   * The cast to T is unchecked because of erasure, so a T that does not fit the result fails with
   * ClassCastException where the caller uses the value.
   */
  fun <T : androidx.lifecycle.ViewModel> getCompanyListViewModel(): T = ViewModelsProvider.provide<CompanyListViewModel>(CompanyListViewModel::class.simpleName!!) as T

  fun <T : androidx.lifecycle.ViewModel> getCompanyDetailViewModel(): T = ViewModelsProvider.provide<CompanyDetailViewModel>(CompanyDetailViewModel::class.simpleName!!) as T
}

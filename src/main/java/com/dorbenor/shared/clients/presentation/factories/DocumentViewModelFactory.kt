/*
 * Maps five document-related view model classes to instances from ViewModelsProvider, keyed by
 * simple class name, through one private-style helper per type. create checks the classes in the
 * order written and returns the first match. Any other class throws IllegalArgumentException.
 */
package com.dorbenor.shared.clients.presentation.factories

import androidx.lifecycle.ViewModelProvider
import com.dorbenor.shared.clients.lifecycle.ViewModelsProvider
import com.dorbenor.shared.clients.presentation.viewModels.communication.SelectDocumentsViewModel
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentPreviewViewModel
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentsViewModel
import com.dorbenor.shared.clients.presentation.viewModels.documents.InboxViewModel

object DocumentViewModelFactory : ViewModelProvider.Factory {
  /**
   * Order matters when one listed class is a supertype of another, or when a broad supertype is
   * requested, because the earliest branch that matches wins.
   */
  override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T = when {
    modelClass.isAssignableFrom(DocumentsViewModel::class.java) -> getDocumentsViewModel()
    modelClass.isAssignableFrom(SelectDocumentsViewModel::class.java) -> getSelectDocumentsViewModel()
    modelClass.isAssignableFrom(InboxViewModel::class.java) -> getInboxViewModel()
    modelClass.isAssignableFrom(DocumentPreviewViewModel::class.java) -> getDocumentPreviewViewModel()
    // Despite its create prefix, this helper fetches from ViewModelsProvider.provide in the same
    // way as the get helpers.
    modelClass.isAssignableFrom(DocumentDetailViewModel::class.java) -> createDocumentDetailViewModel()
    else -> throw IllegalArgumentException("DocumentViewModelFactory cannot provide viewModel for type ${modelClass.name}")
  }

  /**
   * Unlike the company factory's helpers, T here has no ViewModel bound, so the compiler accepts
   * any target type and a wrong one only fails when the cast result is used.
   */
  fun <T> createDocumentDetailViewModel(): T = ViewModelsProvider.provide<DocumentDetailViewModel>(DocumentDetailViewModel::class.simpleName!!) as T

  fun <T> getDocumentPreviewViewModel(): T = ViewModelsProvider.provide<DocumentPreviewViewModel>(DocumentPreviewViewModel::class.simpleName!!) as T

  fun <T> getInboxViewModel(): T = ViewModelsProvider.provide<InboxViewModel>(InboxViewModel::class.simpleName!!) as T

  fun <T> getDocumentsViewModel(): T = ViewModelsProvider.provide<DocumentsViewModel>(DocumentsViewModel::class.simpleName!!) as T

  fun <T> getSelectDocumentsViewModel(): T = ViewModelsProvider.provide<SelectDocumentsViewModel>(SelectDocumentsViewModel::class.simpleName!!) as T
}

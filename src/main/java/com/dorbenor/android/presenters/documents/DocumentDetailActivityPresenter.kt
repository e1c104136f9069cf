package com.dorbenor.android.presenters.documents

import com.dorbenor.android.views.MvpDorbenorView
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Built on the shared Presenter with a caller-given scope, unlike BasePresenter subclasses, yet
 * still declares an MvpDorbenorView.
 */
class DocumentDetailActivityPresenter(val viewModel: DocumentDetailViewModel, val documentId: String, val isNavigationEnabled: Boolean, scope: CoroutineScope) : Presenter(scope) {
    interface View : MvpDorbenorView {}
}

/*
 * Presenter with no logic of its own; the caller supplies its coroutine scope.
 */
package com.dorbenor.android.presenters.documents

import com.dorbenor.shared.clients.presentation.presenters.Presenter
import kotlinx.coroutines.CoroutineScope

class DocumentListActivityPresenter(scope: CoroutineScope) : Presenter(scope)

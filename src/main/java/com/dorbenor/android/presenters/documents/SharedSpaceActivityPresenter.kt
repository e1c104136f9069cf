/*
 * Passes the given coroutine scope on to Presenter and adds no behaviour of its own.
 */
package com.dorbenor.android.presenters.documents

import com.dorbenor.shared.clients.presentation.presenters.Presenter
import kotlinx.coroutines.CoroutineScope

class SharedSpaceActivityPresenter(
    scope: CoroutineScope
) : Presenter(scope)

/*
 * Empty presenter subclass that hands its coroutine scope to Presenter and adds no members of its
 * own.
 */
package com.dorbenor.android.presenters.fileeebox

import com.dorbenor.shared.clients.presentation.presenters.Presenter
import kotlinx.coroutines.CoroutineScope

class BoxDetailActivityPresenter(scope: CoroutineScope) : Presenter(scope) {
}

package com.dorbenor.shared.clients.presentation.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Base of the screen presenters. The screen forwards its lifecycle to the callbacks below; the
 * presenter launches its work in [scope], the screen's scope when one is given, otherwise a main
 * scope of its own that [destroy] cancels.
 */
abstract class Presenter(scope: CoroutineScope? = null) {

    private val ownsScope = scope == null

    val scope: CoroutineScope = scope ?: CoroutineScope(SupervisorJob() + Dispatchers.Main)

    open fun onViewCreated() {}

    open fun onViewResumed() {}

    open fun onViewPaused() {}

    open fun onViewStopped() {}

    open fun destroy() {
        if (ownsScope) scope.cancel()
    }
}

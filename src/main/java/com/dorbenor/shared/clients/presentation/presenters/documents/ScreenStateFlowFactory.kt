/*
 * Builds a fresh document-state shared flow on each call, so separate callers never share one
 * stream.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import kotlinx.coroutines.flow.MutableSharedFlow

internal object ScreenStateFlowFactory : () -> MutableSharedFlow<DocumentListPresenter.DocumentState> {
    override fun invoke(): MutableSharedFlow<DocumentListPresenter.DocumentState> {
        // With default settings there is no replay or buffer, so emit suspends until every
        // subscriber takes the value, and any value emitted with no subscribers is lost.
        return MutableSharedFlow()
    }
}

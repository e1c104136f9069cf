/*
 * Callable that applies brand or default colors, signals loaded saved results, lets the presenter
 * update the view, and moves the task helper to the view's current action when no step is
 * selected. It then publishes the submitted document ids.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

class DependencyAvailableAction(private val presenter: RequestActionWizardFragmentPresenter<*>,
                                private val view: RequestActionWizardFragmentPresenter.View,
                                private val actionTaskHelper: ExtendedActionTaskHelper): () -> Unit {

    override fun invoke() {
        // Default colors are applied only when brandingCompany is null.
        presenter.brandingCompany?.also { view.applyBrandColors(it) } ?: view.applyDefaultColors()
        if (actionTaskHelper.containsUserInput) {
            view.notifySavedResultsLoaded()
        }
        presenter.updateView(view)

        // A negative currentIndex means no step is active yet; errors from goToStep are only
        // logged.
        if (actionTaskHelper.getStatus().currentIndex < 0) {
            view.currentAction?.let { requestedAction ->
                actionTaskHelper.goToStep(requestedAction).execute({ /*nothing to do*/ }, { it.log() })
            }
        }

        view.notifySubmittedDocumentsChanged(actionTaskHelper.getAllSubmittedDocumentIds())
    }
}

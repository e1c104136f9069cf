/*
 * Presenter with no logic of its own, running on a scope the caller supplies.
 */
package com.dorbenor.android.presenters.documents

import com.dorbenor.shared.clients.presentation.presenters.Presenter
import kotlinx.coroutines.CoroutineScope

class ConversationListActivityPresenter(scope: CoroutineScope) : Presenter(scope)

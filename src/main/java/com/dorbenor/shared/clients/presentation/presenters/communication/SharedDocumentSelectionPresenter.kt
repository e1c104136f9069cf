/*
 * Open presenter that only subclasses can construct; it passes all-null arguments and false to the
 * document-list parent.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.presentation.presenters.documents.SharedDocumentListPresenter

@Suppress("LongParameterList")
open class SharedDocumentSelectionPresenter protected constructor() : SharedDocumentListPresenter(null, null, null, null, null, false, null)

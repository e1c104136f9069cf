/*
 * An open base for filter presenters, built on Presenter with a null argument.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents.filters

import com.dorbenor.shared.clients.presentation.presenters.Presenter

/**
 * The protected constructor means only subclasses can create instances.
 */
open class BaseFilterPresenter protected constructor() : Presenter(null)

package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.lifecycle.AppInstance

import io.dorbenor.shared.utils.TourHelper

/**
 * Shared by all InboxPresenter instances; resolved from AppInstance on first access only.
 */
val InboxPresenter.tourHelper: TourHelper by lazy { AppInstance.instance.instanceMaker.tourHelper }

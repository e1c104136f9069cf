package com.dorbenor.shared.clients.presentation.presenters

import com.dorbenor.shared.clients.data.model.company.Company

import kotlinx.coroutines.CoroutineScope

/**
 * Presenter that exposes the company whose branding should be applied to its screen.
 */
abstract class BrandedPresenter(scope: CoroutineScope? = null) : Presenter(scope) {

	/**
	 * Null means no company branding applies to the screen.
	 */
	abstract fun getBrandingCompany(): Company?
}

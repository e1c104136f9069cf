/*
 * Branded presenter tied to the given coroutine scope; it always returns null as its branding
 * company, so the branded base never receives one from here.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.presentation.presenters.BrandedPresenter
import kotlinx.coroutines.CoroutineScope

class RequestDocMsgActivityPresenter(scope : CoroutineScope) : BrandedPresenter(scope) {
	override fun getBrandingCompany(): Company? = null
}

/*
 * Injector under LoggedInScope for four targets: a link-metadata worker, the phone number
 * presenter, and two nested InjectionUtilityWrapper types. Callers pass those wrappers in place of
 * their enclosing classes.
 */
package com.dorbenor.android.components

import com.dorbenor.android.core.scopes.LoggedInScope
import com.dorbenor.android.presenters.communication.RequestActionWizardFragmentPresenter
import com.dorbenor.android.presenters.communication.UpdatePhoneNumberPresenter
import com.dorbenor.android.utils.linkpreview.ConvMsgLinkMetadataWorker
import com.dorbenor.android.views.rateapp.RateAppController

@LoggedInScope
interface HelperComponent {
    fun inject(target: ConvMsgLinkMetadataWorker)
    fun inject(target: RateAppController.InjectionUtilityWrapper)
    fun inject(target: UpdatePhoneNumberPresenter)
    fun inject(target: RequestActionWizardFragmentPresenter.InjectionUtilityWrapper)
}

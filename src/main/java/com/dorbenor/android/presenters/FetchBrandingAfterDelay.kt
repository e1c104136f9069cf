/*
 * Timer callback that starts the branding fetch and ignores the delay value passed in.
 */
package com.dorbenor.android.presenters

internal class FetchBrandingAfterDelay(
    private val presenter: SplashActivityPresenter
) : (Long) -> Unit {

    override fun invoke(delay: Long) {
        presenter.fetchBrandingInfo()
    }
}

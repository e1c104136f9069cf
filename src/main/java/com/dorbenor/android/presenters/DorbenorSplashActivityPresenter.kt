/*
 * Extends the splash presenter so that branding is shown through its own View methods and
 * navigation waits for the splash animations. The view reports when animations start and finish.
 * While they run, navigateToNextScreen returns without navigating. Finishing the animations calls
 * navigateToNextScreen again.
 */
package com.dorbenor.android.presenters

import com.dorbenor.shared.clients.presentation.viewModels.authentication.SplashViewModel
import io.dorbenor.shared.domain.dtos.ConfiguredCompanyDTO
import kotlinx.coroutines.CoroutineScope

class DorbenorSplashActivityPresenter constructor(
    brandDeepLink: String?,
    viewModel: SplashViewModel,
    scope: CoroutineScope,
): SplashActivityPresenter(brandDeepLink, viewModel, scope) {

    interface View : SplashActivityPresenter.View {
        fun showExternalBranding(company: ConfiguredCompanyDTO)
        fun showLocalBranding(company: ConfiguredCompanyDTO)
    }

    fun handleStartedAnimations() {
        animationsRunning = true
    }

    fun handleFinishedAnimations() {
        animationsRunning = false
        navigateToNextScreen()
    }

    /**
     * Starts false, so navigation goes ahead at once if no animation start is ever reported.
     */
    private var animationsRunning: Boolean = false

    override fun navigateToNextScreen() {
        if (animationsRunning) return
        super.navigateToNextScreen()
    }

    override fun showExternalCompanyAndNavigate(configuredCompanyDTO: ConfiguredCompanyDTO) {
        // The cast assumes the attached view implements this class's View interface.
        viewInteraction {
            (this as View).showExternalBranding(configuredCompanyDTO)
        }
    }

    override fun showLocalCompany(configuredCompanyDTO: ConfiguredCompanyDTO) {
        viewInteraction {
            (this as View).showLocalBranding(configuredCompanyDTO)
        }
    }

}

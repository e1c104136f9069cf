/*
 * A launch screen wired as a Mosby MVP view with a view-state holder and a SplashViewModel passed
 * to the presenter. onCreate installs the system splash before super, reports the launch data to
 * Adjust and inflates the layout. onPostCreate attaches the presenter to the lifecycle, queues its
 * onViewCreated and requests branding info. The presenter then calls navigateToLogin or
 * navigateToDashboard. Progress, error and grey-screen callbacks do nothing here.
 */
package com.dorbenor.android.views

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.app.ActivityOptionsCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.util.Pair
import androidx.lifecycle.lifecycleScope
import com.adjust.sdk.Adjust
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.presenters.SplashActivityPresenter
import com.dorbenor.android.simpleimport.databinding.ActivitySplashBinding
import com.dorbenor.android.views.viewstate.BaseViewState
import com.dorbenor.shared.clients.presentation.factories.SplashViewModelFactory
import com.dorbenor.shared.clients.presentation.viewModels.authentication.SplashViewModel
import com.hannesdorfmann.mosby3.mvp.viewstate.MvpViewStateActivity
import io.dorbenor.shared.domain.dtos.ConfiguredCompanyDTO

open class SplashActivity : MvpViewStateActivity<SplashActivityPresenter.View, SplashActivityPresenter, BaseViewState<SplashActivityPresenter.View>>(), SplashActivityPresenter.View {

    /**
     * Created lazily through SplashViewModelFactory on first access, which happens in
     * createPresenter.
     */
    val viewModel: SplashViewModel by viewModels { SplashViewModelFactory }
    lateinit var binding: ActivitySplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Installing splash screen
        installSplashScreen()
        super.onCreate(savedInstanceState)
        // Passes the launch URI, which may be null, to Adjust for deep-link attribution.
        Adjust.getDefaultInstance().appWillOpenUrl(intent.data)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        notifyPresenterViewCreated()

        // Called after notifyPresenterViewCreated, so the presenter is already attached to the
        // lifecycle when branding is requested.
        presenter.fetchBrandingInfo()
    }

    override fun createPresenter(): SplashActivityPresenter {
        // The presenter receives the raw launch data string, which may be null, and launches its
        // work in this activity's lifecycleScope.
        return SplashActivityPresenter(intent.dataString, viewModel, lifecycleScope)
    }

    override fun createViewState(): BaseViewState<SplashActivityPresenter.View> = BaseViewState()
    override fun onNewViewStateInstance() {}

    override fun showProgress() {}
    override fun hideProgress() {}
    override fun notifyError(message: String) {}

    override fun showInitialGrayScreenAnimated() {}

    fun notifyPresenterViewCreated() {
        presenter.onLifeCycleOwnerAttach(this)
        // Posting on the root content delays onViewCreated until after the current layout work is
        // queued.
        binding.rootContent.post {
            presenter.onViewCreated()
        }
    }

    override fun navigateToLogin(configuredCompanyDTO: ConfiguredCompanyDTO?, brandingDeepLink: String?, brandingCompanyLoaded: Boolean, branchIoHadError: Boolean) {
        // Wrapped in runOnUiThread so the presenter may call this from any thread.
        runOnUiThread {
            val intent = DorbenorApplication.instance.component.injectableProvider.getLoginActivityIntent(
                this,
                configuredCompanyDTO,
                brandingDeepLink,
                branchIoHadError,
            )
            // Forwards the original launch URI so the login screen sees the same deep link.
            intent.data = this.intent.data
            // The transition name must match the shared logo view on the login screen for the
            // scene animation to pair them.
            val sharedLogoImageView: Pair<View, String> = Pair.create(binding.logoContainer, "logo_container_transition")
            val options: ActivityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, sharedLogoImageView)
            startActivity(intent, options.toBundle())
        }
    }

    override fun onBackPressed() {
        // Back navigation is blocked on the splash screen.
    }

    override fun navigateToDashboard(brandDeepLink: String?) {
        /**
         * If there is a branch deeplink then set it as data for the intent
         */
        val startDashboard =
            Intent(this, DorbenorApplication.instance.component.injectableProvider.getDashboardRootActivityClass())
        brandDeepLink?.let {
            startDashboard.data = Uri.parse(it)
        }

        startActivity(startDashboard)
        // Finishing removes the splash from the back stack, unlike the login path, which leaves it
        // running.
        finish()
    }
}

/*
 * Drives the splash screen. Construction seeds branding state from config and the deep link, and
 * attaching a lifecycle owner starts collecting the view model's company state. fetchBrandingInfo
 * asks the view model to load the company on an IO coroutine. Each collected state goes through
 * onCompanyFetched to a one-second timer that ends in navigateToNextScreen, which chooses login or
 * dashboard once, based on the shared brandInfo.
 */
package com.dorbenor.android.presenters

import android.annotation.SuppressLint
import androidx.lifecycle.LifecycleOwner
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.utils.BrandingManager
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.android.views.MvpDorbenorView
import com.dorbenor.shared.clients.extensions.launchIO
import com.dorbenor.shared.clients.presentation.viewModels.authentication.SplashViewModel
import io.dorbenor.shared.configuration.functions.FunctionOptions
import io.dorbenor.shared.domain.dtos.ConfiguredCompanyDTO
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class SplashActivityPresenter(
    var deepLink: String?,
    val viewModel: SplashViewModel,
    private val scope: CoroutineScope
) :
    BasePresenter<SplashActivityPresenter.View>() {

    /**
     * Internal so that ShowGrayScreenAction waits the same one second before it fetches branding.
     */
    internal val SPLASH_DURATION_SECONDS = 1L
    /**
     * Set only after navigation reaches an attached view, so several timer firings navigate at
     * most once.
     */
    private var navigationDone = false
    private var brandInfo: BrandingManager.BrandInfo? = null
    var branchIoHadError = false

    init {
        // A configured brand id is stored only for users without an account, and only when it is
        // non-null and non-empty.
        if (!DorbenorAccountHelper.accountExists) {
            val brandIdFromConfig =
                AndroidInstanceProvider.getInstanceMaker().applicationConfigProvider
                    .getOption(FunctionOptions.BRAND_ID)
            if (brandIdFromConfig?.isNotEmpty() == true)
                BrandingManager.saveCompanyId(brandIdFromConfig)
        }

        BrandingManager.run {
            // Starts from the stored branding deep link and company id, which the deep link step
            // below may replace.
            brandInfo = BrandingManager.BrandInfo(getBrandingDeepLink(), getBrandingCompanyId())
        }
        deepLink?.let { saveDeepLink(deepLink = it) }
    }

    override fun onLifeCycleOwnerAttach(lifecycleOwner: LifecycleOwner) {
        super.onLifeCycleOwnerAttach(lifecycleOwner)
        scope.launch {
            viewModel.companyState.collect(CompanyStateCollector(this@SplashActivityPresenter))
        }
    }

    suspend fun onCompanyFetched(companyState: SplashViewModel.FetchBrandCompanyState) {
        when (companyState) {
            is SplashViewModel.FetchBrandCompanyState.NoBranding -> {
                scheduleNavigationToNextScreen()
            }

            is SplashViewModel.FetchBrandCompanyState.LocalBranding -> {
                showLocalCompany(companyState.brandingCompany)
                scheduleNavigationToNextScreen()

            }

            is SplashViewModel.FetchBrandCompanyState.ExternalBranding -> {
                // Navigation depends on showExternalCompanyAndNavigate here, so an override must
                // schedule it itself or no navigation happens.
                showExternalCompanyAndNavigate(companyState.brandingCompany)
            }
        }
    }

    fun saveDeepLink(deepLink: String?) {
        // A non-null link is parsed and saved by BrandingManager; null falls back to
        // getBrandInfo(null).
        brandInfo = deepLink?.let { BrandingManager.parseAndSaveDeepLink(it) } ?: BrandingManager.getBrandInfo(null)
    }

    /**
     * The subscription is not kept and cannot be cancelled; if the view has detached when the
     * timer fires, navigateToNextScreen does nothing.
     */
    @SuppressLint("CheckResult")
    fun scheduleNavigationToNextScreen() {
        Single.timer(SPLASH_DURATION_SECONDS, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _ ->
                navigateToNextScreen()
            }
    }

    open fun navigateToNextScreen() {
        if (!navigationDone) {
            // With no attached view, navigationDone stays false, so a later call can still
            // navigate.
            ifViewAttached { view: View ->
                if (!DorbenorAccountHelper.accountExists) {
                    if (BrandingManager.isBrandingApplicable()) {
                        // brandingCompanyLoaded is true, with the branding config, only when the
                        // stored company id matches brandInfo's brandId; otherwise login gets null
                        // and false.
                        if (BrandingManager.getBrandingCompanyId() == brandInfo?.brandId) {
                            view.navigateToLogin(
                                BrandingManager.brandingConfig,
                                brandInfo?.deepLink,
                                true,
                                branchIoHadError
                            )
                        } else {
                            view.navigateToLogin(
                                null,
                                brandInfo?.deepLink,
                                false,
                                branchIoHadError
                            )
                        }
                    } else {
                        view.navigateToLogin(null, brandInfo?.deepLink, false, branchIoHadError)
                    }
                } else {
                    view.navigateToDashboard(brandInfo?.deepLink)
                }
                navigationDone = true
            }
        }
    }

    open fun showLocalCompany(configuredCompanyDTO: ConfiguredCompanyDTO) {
        // No-op by default
    }

    open fun showExternalCompanyAndNavigate(configuredCompanyDTO: ConfiguredCompanyDTO) {
        scheduleNavigationToNextScreen()
    }

    fun fetchBrandingInfo() {
        // The result arrives through the companyState flow collected after lifecycle attach, not
        // as a return value.
        scope.launchIO {
            viewModel.fetchBrandingCompany()
        }
    }

    interface View : MvpDorbenorView {
        fun navigateToDashboard(brandDeepLink: String?)
        fun navigateToLogin(
            configuredCompanyDTO: ConfiguredCompanyDTO?,
            brandingDeepLink: String?,
            brandingCompanyLoaded: Boolean,
            branchIoHadConnectionProblem: Boolean
        )

        fun showInitialGrayScreenAnimated()
    }
}

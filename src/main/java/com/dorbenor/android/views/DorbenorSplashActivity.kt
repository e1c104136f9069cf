/*
 * Shows the splash screen and, when a company is configured, its branding, then opens login with a
 * shared-element transition. onCreate inflates the binding and grays the logo when branding
 * applies, and createPresenter builds the presenter from the intent data, viewModel and
 * lifecycleScope. The overridden View methods are the entry points: showExternalBranding fades the
 * default logo after a delay, showLocalBranding switches branding in at once, and both load the
 * company logo. The fade reports handleStartedAnimations before it begins and
 * handleFinishedAnimations when it ends or is cancelled. navigateToLogin reads view alpha values,
 * so its transition follows whichever logo is still showing.
 */
package com.dorbenor.android.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.drawable.Animatable
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.DorbenorSplashActivityPresenter
import com.dorbenor.android.presenters.SplashActivityPresenter
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivitySplashBinding
import com.dorbenor.android.utils.BrandingManager
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.Constants
import com.dorbenor.android.utils.PictureUtils
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.logoBackgroundColorCode
import com.dorbenor.android.utils.extensions.logoTextColorCode
import com.dorbenor.android.utils.extensions.loadWithoutToken
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.dtos.ConfiguredCompanyDTO

class DorbenorSplashActivity : SplashActivity(), DorbenorSplashActivityPresenter.View {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
                    
        if (BrandingManager.isBrandingApplicable()) {
            showInitialGrayScreen()
        }
    }

    override fun createPresenter(): SplashActivityPresenter {
        return DorbenorSplashActivityPresenter(intent.dataString, viewModel, lifecycleScope)
    }

    override fun navigateToLogin(
        configuredCompanyDTO: ConfiguredCompanyDTO?,
        brandingDeepLink: String?,
        brandingCompanyLoaded: Boolean,
        branchIoHadError: Boolean
    ) {
        // Runs on the main thread whatever thread calls it, since it reads view alpha and starts
        // an activity.
        runOnUiThread {
            val loginActivityIntent = DorbenorApplication.instance.component.injectableProvider.getLoginActivityIntent(
                this,
                configuredCompanyDTO,
                brandingDeepLink,
                branchIoHadError
            )

            // Shared elements follow the visible view: for example, once the fade has set
            // logoContainer alpha to 0, brandLogoContainer is paired with
            // logo_container_transition instead.
            val poweredBy = if (binding.inCooperationTxt.alpha != 0f) binding.poweredByContainer else binding.inCooperationLoginTxt
            val sharedElems = mutableListOf<Pair<View, String>>(
                Pair(poweredBy, "in_cooperation_transition"),
                Pair(if (binding.logoContainer.alpha != 0f) binding.logoContainer else binding.brandLogoContainer, "logo_container_transition")
            )
            // The status bar background view may not exist, so it is shared only when found.
            findViewById<View>(android.R.id.statusBarBackground)?.let {
                sharedElems.add(Pair(it, "android:status:background"))
            }

            val transitionOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(
                this,
                *sharedElems.toTypedArray()
            )

            // The scene transition is used only when a company is known and its branding loaded;
            // otherwise login opens with a plain start.
            if (configuredCompanyDTO != null && brandingCompanyLoaded) {
                startActivity(loginActivityIntent, transitionOptions.toBundle())
            } else {
                startActivity(loginActivityIntent)
            }
        }
    }

    override fun showExternalBranding(company: ConfiguredCompanyDTO) {
        showBrandingWithAnimation(company)

        // The logo is cached per company id, and the URL carries the company version, so a new
        // version gives a new URL; success is ignored and only non-null errors are logged.
        val imagePath = PictureUtils.getCacheMediaFileForCompany(company.id)
        binding.brandLogo.loadWithoutToken(
            Constants.BASE_URL + "companies/external/" + company.id + "/logo?version=" + company.version,
            false,
            imagePath,
            { },
            { e -> e?.let { log(it) } }
        )
    }

    override fun showLocalBranding(company: ConfiguredCompanyDTO) {
        // Local branding is applied only when an account exists; otherwise the default splash
        // stays as it is.
        if (DorbenorAccountHelper.accountExists) {
            showBrandingWithoutAnimation(company)

            val imagePath = PictureUtils.getCacheMediaFileForCompany(company.id)
            binding.brandLogo.loadWithoutToken(
                Constants.BASE_URL + "companies/external/" + company.id + "/logo?version=" + company.version,
                false,
                imagePath,
                { },
                { e -> e?.let { log(it) } }
            )
        }
    }

    /**
     *  Parse a color string to an int color
     */
    fun parseColor(color: String): Int {
        return ColorUtil.parseColor(color, false)
    }

    /**
     * Tells the presenter an animation has started; the matching finish call comes from the
     * animator listener below.
     */
    fun showBrandingWithAnimation(company: ConfiguredCompanyDTO) {
        (presenter as DorbenorSplashActivityPresenter).handleStartedAnimations()

        setupViewColors(company)

        // Waits 1500 ms before fading the default logo from alpha 1 to 0 over the resource-defined
        // duration.
        binding.rootContent.postDelayed({
            val durationTime = resources.getInteger(R.integer.splash_dorbenor_fade_animation_time).toLong()
            ValueAnimator().apply {
                duration = durationTime
                setFloatValues(1f, 0f)
                interpolator = DecelerateInterpolator()
                addUpdateListener { animation -> binding.logoContainer.alpha = animation.animatedValue as Float }

                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        (presenter as DorbenorSplashActivityPresenter).handleFinishedAnimations()
                    }

                    // A cancelled fade reports completion the same way as one that ran to its end.
                    override fun onAnimationCancel(animation: Animator) {
                        (presenter as DorbenorSplashActivityPresenter).handleFinishedAnimations()
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                    override fun onAnimationStart(animation: Animator) {
                    }
                })
            }.start()
        }, 1500)
    }

    /**
     * Same colors as the animated path, but the default logo is hidden at once rather than faded.
     */
    fun showBrandingWithoutAnimation(company: ConfiguredCompanyDTO) {
        setupViewColors(company)
        binding.logoContainer.visibility = View.GONE
    }

    fun setupViewColors(company: ConfiguredCompanyDTO) {
        val brandingColors = company.brandingColors

        // Without brandingColors nothing is changed, so the views keep their layout colors and
        // inCooperationTxt stays as inflated.
        if (brandingColors != null) {
            binding.brandLogoContainer.setBackgroundColor(parseColor(company.logoBackgroundColorCode))
            binding.rootContent.setBackgroundColor(parseColor(company.logoBackgroundColorCode))

            // The text color comes from logoTextColorCode, falling back to
            // logoBackgroundColorCode: with text null and background "#FFFFFF", the text is parsed
            // from "#FFFFFF". With no background code, the company-level logoTextColorCode
            // extension is used.
            val logoTextColor = if (brandingColors.logoBackgroundColorCode != null) {
                parseColor(brandingColors.logoTextColorCode ?: brandingColors.logoBackgroundColorCode!!)
            } else {
                parseColor(company.logoTextColorCode)
            }

            binding.inCooperationTxt.setTextColor(logoTextColor)
            binding.inCooperationLoginTxt.setTextColor(logoTextColor)
            binding.inCooperationImg.applyTint(logoTextColor)

            binding.inCooperationTxt.visibility = View.VISIBLE
            binding.inCooperationTxt.setText(ResourceHelper.get(R.string.a_service_of))
        }
    }

    /**
     * Starts the logo drawable animation and the background transition, each only if the drawable
     * is of that type; any exception is logged rather than thrown.
     */
    override fun showInitialGrayScreenAnimated() {
        try {
            (binding.dorbenorLogo.drawable as? Animatable)?.start()
            (binding.logoContainer.background as? TransitionDrawable)?.startTransition(resources.getInteger(R.integer.splash_brand_animation_time))
        } catch (e: Exception) {
            log(e)
        }
    }

    fun showInitialGrayScreen() {
        // Grays the logo only when its animation is not running, so a running animation is not
        // recolored; a drawable that is not Animatable gives null and counts as not running.
        if ((binding.dorbenorLogo.drawable as? Animatable)?.isRunning != true) {
            binding.logoContainer.setBackgroundColor(ResourceHelper.getColor(R.color.f_light_grey))
            binding.dorbenorLogo.applyTint(ResourceHelper.getColor(R.color.f_dark_grey))
        }
    }
}

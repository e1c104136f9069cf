/*
 * Drives a navigation drawer whose header shows the stored email, an activation warning and the
 * plan label, and, once company data loads, the user and team names and logo. Taps in the header
 * and footer become settings, support or sign-out requests sent to the host's EventListener, which
 * decides whether to start a screen. The host calls invalidate to refresh stored account data and
 * request a company refetch. It calls onHostResumed, onHostPaused and onHostDestroyed to start and
 * stop the collection that delivers that data. While no account exists, invalidate and
 * onHostResumed do nothing.
 */
package com.dorbenor.android.views

import android.content.Intent
import android.graphics.Color
import android.view.View

import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutNavigationDrawerBinding
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.isUserActivationRequired
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.android.views.settings.SettingsActivity
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.getLogoDescriptor
import com.dorbenor.shared.clients.extensions.planInfo
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.dorbenor.shared.clients.provider.UserCompanyProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The navigation drawer of the screens that have one: the signed-in user and team in the header,
 * settings, support and sign-out in the footer. What a tap leads to goes to the host through
 * [EventListener].
 */
open class NavigationHandler(drawerMenu: View, private val lifecycleScope: CoroutineScope) {

    interface EventListener {
        /**
         * @return true when the host started the screen
         */
        fun onNavigating(intent: Intent): Boolean

        fun onSignOutClick()
    }

    private val binding = LayoutNavigationDrawerBinding.bind(drawerMenu)
    private val context = drawerMenu.context
    /**
     * Null until the host sets it and again after onHostDestroyed; taps in the drawer do nothing
     * then.
     */
    private var eventListener: EventListener? = null
    /**
     * The single running collection of company data; replaced on each resume and cancelled on
     * pause.
     */
    private var companyJob: Job? = null
    private val userCompanyProvider = DIContainer.userCompanyProvider

    init {
        // A header tap opens the account screen of settings; the footer opens general settings and
        // support.
        binding.header.root.setOnClickListener {
            eventListener?.onNavigating(SettingsActivity.getIntent(context, SettingsActivity.SETTING_SCREEN_ACCOUNT))
        }
        binding.footer.settingsContainer.setOnClickListener {
            // The settings screen class comes from the injectable provider, while header and
            // support open SettingsActivity on a chosen screen.
            eventListener?.onNavigating(Intent(context, DorbenorApplication.instance.component.injectableProvider.getSettingsActivityClass()))
        }
        binding.footer.supportContainer.setOnClickListener {
            eventListener?.onNavigating(SettingsActivity.getIntent(context, SettingsActivity.SETTING_SCREEN_SUPPORT))
        }
        binding.footer.signOutContainer.setOnClickListener {
            eventListener?.onSignOutClick()
        }
    }

    fun setEventListener(eventListener: EventListener) {
        this.eventListener = eventListener
    }

    /**
     * Shows the stored account at once and asks for fresh company data, which the header shows
     * while the host is resumed.
     */
    fun invalidate() {
        // With no account the drawer keeps whatever it last showed, and no refetch is requested.
        if (!DorbenorAccountHelper.accountExists) return
        with(binding.header) {
            textUserEmail.text = SharedPreferenceHelper.getString("dorbenorUSERMAIL", "")
            // The warning shows only when the account needs activation; a null account hides it.
            ivWarning.isVisible = DorbenorAccountHelper.account?.isUserActivationRequired == true
        }
        showAccountStatus()
        // Fresh company data reaches the header only through the flow collected in onHostResumed,
        // so nothing changes on screen while the host is paused.
        userCompanyProvider.reFetch()
    }

    fun onHostResumed() {
        if (!DorbenorAccountHelper.accountExists) return
        // Cancelling first keeps a second resume without a pause from leaving two collectors
        // writing the header.
        companyJob?.cancel()
        companyJob = lifecycleScope.launch {
            // Only Loaded states update the header; other states leave the names last shown.
            userCompanyProvider.getCompanyFlow().collect { state ->
                if (state is UserCompanyProvider.UserCompanyState.Loaded) {
                    showCompanies(state.userCompany, state.teamCompany)
                }
            }
        }
    }

    fun onHostPaused() {
        companyJob?.cancel()
        companyJob = null
    }

    fun onHostDestroyed() {
        onHostPaused()
        // Dropping the listener means drawer taps after destruction reach no activity.
        eventListener = null
    }

    private fun showCompanies(userCompany: Company?, teamCompany: Company?) {
        with(binding.header) {
            // Example: firstName "Jo" and lastName null give "Jo" after trimming; both blank, or
            // no main contact, keeps the your_account text.
            var userName = ResourceHelper.get(R.string.your_account)
            userCompany?.mainContact?.let {
                if (!it.firstName.isNullOrBlank() || !it.lastName.isNullOrBlank()) {
                    userName = "${it.firstName.orEmpty()} ${it.lastName.orEmpty()}".trim()
                }
            }
            textUserName.text = userName
            // Without a team company the team line is hidden instead of showing an empty name.
            if (teamCompany == null) {
                teamName.isGone = true
            } else {
                teamName.isVisible = true
                teamName.text = ResourceHelper.getFormatted(R.string.account_team, teamCompany.companyName)
            }
            // The logo loads only with an auth token; without one the logo view is left unchanged.
            AndroidLoggedInUserProvider.authToken?.let {
                logo.load(LogoImageView.Params(userCompany.getLogoDescriptor(), teamCompany?.getLogoDescriptor(), it))
            }
        }
    }

    /**
     * The plan label, tinted in the plan's colour, where the build shows premium information.
     */
    private fun showAccountStatus() {
        // planInfo pairs the plan label (first) with its colour string (second); null hides the
        // label.
        val planInfo = DIContainer.fetchAccountStatusUseCase.fetch()?.planInfo
        with(binding.header.accountStatus) {
            if (!ResourceHelper.getBoolean(R.bool.allow_premium_info) || planInfo == null) {
                accountStatus.isGone = true
                return
            }
            // Color.parseColor accepts strings such as "#RRGGBB" and throws
            // IllegalArgumentException for any other value.
            val color = Color.parseColor(planInfo.second)
            accountStatus.isVisible = true
            // mutate gives this view its own copy of the drawable, so the tint does not change
            // other views that share the same background resource.
            accountStatus.background?.mutate()?.setTint(color)
            ivPremium.applyTint(color)
            tvAccountStatus.text = planInfo.first
            tvAccountStatus.setTextColor(color)
        }
    }
}

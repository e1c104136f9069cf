/*
 * Drives the app settings screen: it forwards menu taps to a View that opens sub-screens, and it
 * keeps account, sync and subscription information current. Data comes from SettingsViewModel
 * through three paths: LiveData sync progress, a coroutine-collected company-state flow, and
 * shared-preference change callbacks. The presenter registers itself as a preference listener in
 * onViewCreated and removes itself in destroy, so those two calls must stay paired. A tap counter
 * on the version entry can reveal a developer menu outside the LIVE environment. Purchase actions
 * first check connectivity, then fetch store data asynchronously and report back through the View.
 */
package com.dorbenor.android.presenters.settings

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.android.presentation.settings.SettingsViewModel
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.repository.local.sync.SyncHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.isBusinessAccount
import com.dorbenor.android.utils.extensions.isTeamMember
import com.dorbenor.android.utils.extensions.isUserActivationRequired
import com.dorbenor.android.utils.inAppPurchase.Offering
import com.dorbenor.android.utils.inAppPurchase.PurchaseHelper
import com.dorbenor.android.views.FeatureManager
import com.dorbenor.android.views.MvpDorbenorView
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.helpers.NetworkHelper
import com.dorbenor.shared.clients.provider.UserCompanyProvider
import com.dorbenor.sync.helpers.SyncProgressNotifier.SyncProgress
import io.dorbenor.shared.enums.RuntimeEnvironment
import java.util.Date
import kotlinx.coroutines.launch

/**
 * Acts as both the MVP presenter and the default-preferences listener, so its lifetime is tied to
 * the register and unregister calls below.
 */
class AppSettingsFragmentPresenter(val viewModel: SettingsViewModel) :
    BasePresenter<AppSettingsFragmentPresenter.View>(),
    SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Counts version taps for this presenter instance and is never reset; because of the
     * short-circuit in handleVersionInfoClicked, it only grows outside the LIVE environment.
     */
    var versionNumberClickedTimes = 0
    override fun onViewCreated() {
        super.onViewCreated()
        // Without this registration, changes to the user mail or the last sync trigger would not
        // refresh the screen; destroy removes it so the preferences no longer call a dead
        // presenter.
        SharedPreferenceHelper.getDefaultPreference()
            .registerOnSharedPreferenceChangeListener(this)
        ifViewAttached { view: View ->
            view.showFileeeboxSettings(viewModel.hasFileeeboxes())
            view.showDeveloperMenu(
                SharedPreferenceHelper.getBoolean("developer_menu_visible")
            )
            // Reads the installed package's own version with no extra flags, so only the basic
            // package fields are needed.
            val packageInfo: PackageInfo = DorbenorApplication.getInstance().packageManager
                .getPackageInfo(DorbenorApplication.getInstance().packageName, 0)
            val versionName = packageInfo.versionName
            view.showVersionInfo(versionName!!)
        }
    }

    override fun destroy() {
        SharedPreferenceHelper.getDefaultPreference()
            .unregisterOnSharedPreferenceChangeListener(this)
        super.destroy()
    }

    override fun onViewResumed() {
        super.onViewResumed()

        viewModel.getUserInfo()
        fetchSyncSummary()
        ifViewAttached {
            // A missing account yields false, which hides the warning instead of failing.
            it.showVerifyEmailWarning(DorbenorAccountHelper.account?.isUserActivationRequired == true)
        }
    }

    override fun onLifeCycleOwnerAttach(lifecycleOwner: LifecycleOwner) {
        super.onLifeCycleOwnerAttach(lifecycleOwner)
        // The observer is bound to lifecycleOwner, so updates stop when that owner is destroyed.
        viewModel.syncState.observe(lifecycleOwner) {
            onSyncProgress(it!!)
        }
        // Collection runs until lifecycleScope is cancelled; states other than Loaded are skipped,
        // which leaves the last shown account info in place.
        lifecycleOwner.lifecycleScope.launch {
            viewModel.userCompanyState.collect { it ->
                if (it is UserCompanyProvider.UserCompanyState.Loaded)
                    ifViewAttached { view ->
                        view.showAccountInfo(
                            it.userCompany,
                            it.teamCompany,
                            viewModel.accountTypeInfo
                        )
                        // The entry shows only when the IAP feature flag and isIAPAllowed are both
                        // true; an active store subscriber gets the edit variant.
                        view.showPurchaseSubscription(
                            FeatureManager.isEnabled(FeatureManager.Feature.IAP) && isIAPAllowed(),
                            viewModel.isActiveStoreSubscriber
                        )
                    }
            }
        }
    }

    fun fetchSyncSummary() {
        viewModel.fetchSyncSummary().let { date ->
            if (date != 0L)
                ifViewAttached { view: View ->
                    date.let { view.showSyncSummary(Date(it)) }
                }
        }
    }

    /**
     * Only these two keys trigger work; any other key, or a null key, is ignored.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key == "dorbenorUSERMAIL") {
            viewModel.getUserInfo()
        }
        if (key == "sync_last_triggered") {
            fetchSyncSummary()
        }
    }

    fun handleAccountClicked() {
        ifViewAttached { obj: View -> obj.openAccountSettings() }
    }

    fun handleBoxClicked() {
        ifViewAttached { obj: View -> obj.openFileeeboxSettings() }
    }

    fun handleDeveloperSettingsClicked() {
        ifViewAttached { obj: View -> obj.openDeveloperSettings() }
    }

    fun handleEmailClicked() {
        ifViewAttached { obj: View -> obj.openDorbenorEmailSettings() }
    }

    fun handleLegalInfoClicked() {
        ifViewAttached { obj: View -> obj.openLegalSettings() }
    }

    fun handleLockClicked() {
        ifViewAttached { obj: View -> obj.openAppLockSettings() }
    }

    fun handlePasswordClicked() {
        ifViewAttached { obj: View -> obj.openPasswordSettings() }
    }

    fun handlePrivacyClicked() {
        ifViewAttached { obj: View -> obj.openPrivacySettings() }
    }

    fun handleRateUsClicked() {
        ifViewAttached { obj: View -> obj.showRateDialog() }
    }

    fun handleScanClicked() {
        ifViewAttached { obj: View -> obj.openCameraSettings() }
    }

    fun handleVersionInfoClicked(context: Context) {
        // The string resource must exactly match an enum constant name, otherwise valueOf throws
        // IllegalArgumentException.
        val environment = RuntimeEnvironment.valueOf(
            context.resources.getString(R.string.default_environment)
        )
        // Example: on a non-LIVE build, taps one to four only raise the counter, the fifth reaches
        // 5 and enables the menu, and each later tap enables it again and repeats the message. On
        // LIVE the counter is never touched.
        if (environment != RuntimeEnvironment.LIVE && ++versionNumberClickedTimes >= 5) {
            SharedPreferenceHelper.put("developer_menu_visible", true)
            ifViewAttached { view ->
                view.showDeveloperMenu(
                    SharedPreferenceHelper.getBoolean("developer_menu_visible")
                )
                // notifyError is used here to show a plain informational message, not an error.
                view.notifyError(
                    ResourceHelper.get(
                        R.string.developer_mode_enabled
                    )
                )
            }
        }
    }

    /**
     * End refreshes user info and the email warning, because a sync may have changed activation
     * state. Failed only stops the animation, Start begins it, and null or other progress values
     * change nothing.
     */
    fun onSyncProgress(syncProgress: SyncProgress?) {
        ifViewAttached { view ->
            when (syncProgress) {
                is SyncProgress.End -> {
                    viewModel.getUserInfo()
                    view.stopAnimation()
                    view.showVerifyEmailWarning(DorbenorAccountHelper.account?.isUserActivationRequired == true)
                }
                is SyncProgress.Failed -> {
                    view.stopAnimation()
                }
                is SyncProgress.Start -> {
                    view.startAnimation()
                }
                else -> {}
            }
        }
    }

    fun handleSyncNowClicked() {
        // Sync is requested only when the connectivity check returns true.
        if (NetworkHelper.isOnlineWithToast()) SyncHelper.requestSyncImmediately()
    }

    fun handlePurchaseClick() {
        if (NetworkHelper.isOnlineWithToast()) {
            // An empty offering list falls back to the subscription-management path. A fetch error
            // is shown through notifyError; both callbacks reach the view only if it is still
            // attached.
            PurchaseHelper.fetchOfferings(
                { offerings: List<Offering> ->
                    if (offerings.isEmpty())
                        handleEditPurchaseClick()
                    else
                        ifViewAttached { view -> view.showPurchaseDialog(offerings) }
                },
                { message -> ifViewAttached { view -> view.notifyError(message) } }
            )
        }
    }

    fun handleEditPurchaseClick() {
        if (NetworkHelper.isOnlineWithToast()) {
            // The URL is delivered asynchronously, so the view is checked again when it arrives.
            PurchaseHelper.fetchSubscriptionUrl { subscriptionUrl ->
                ifViewAttached { view -> view.navigateToPlayStore(subscriptionUrl) }
            }
        }
    }

    /**
     * Implemented by the settings screen. Each handle method maps one-to-one to an open or show
     * call here.
     */
    interface View : MvpDorbenorView {
        fun openAccountSettings()
        fun startAnimation()
        fun stopAnimation()
        fun showPurchaseDialog(offerings: List<Offering>)
        fun openPasswordSettings()
        fun openFileeeboxSettings()
        fun navigateToPlayStore(url: String)
        fun showPurchaseSubscription(visible: Boolean, isEdit: Boolean)
        fun openCameraSettings()
        fun openDorbenorEmailSettings()
        fun openPrivacySettings()
        fun openAppLockSettings()
        fun openLegalSettings()
        fun showRateDialog()
        fun openDeveloperSettings()
        fun showDeveloperMenu(visible: Boolean)
        fun showFileeeboxSettings(visible: Boolean)
        fun showSyncSummary(syncDate: Date)
        fun showVerifyEmailWarning(visible: Boolean)
        fun showVersionInfo(version: String)
        fun showAccountInfo(
            userCompany: Company?,
            teamCompany: Company?,
            accType: Pair<String, String>?
        )
    }

    /**
     * Returns false with no account, for team members, for business accounts, or when the view
     * model reports that store subscription is not possible.
     */
    fun isIAPAllowed(): Boolean {
        return DorbenorAccountHelper.account?.let {
            !it.isTeamMember && !it.isBusinessAccount && viewModel.canStoreSubscribe()
        } ?: false
    }
}

/*
 * Drives the app settings screen as the passive view of AppSettingsFragmentPresenter. Row clicks
 * go straight to presenter handlers, and the presenter calls back the View methods here to fill in
 * account, sync, version and subscription details, start or stop the sync spinner, or open a
 * sub-screen. The sub-screen is either pushed through activityInteractor or started as
 * WebSettingsActivity with a path. The SettingsViewModel must be injected in onAttach before
 * createPresenter reads it.
 */
package com.dorbenor.android.views.settings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.dorbenor.android.components.settings.SettingsComponentProvider
import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.android.presentation.settings.SettingsViewModel
import com.dorbenor.android.presenters.settings.AppSettingsFragmentPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentAppSettingsBinding
import com.dorbenor.android.simpleimport.databinding.LayoutPremiumLabelBinding
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.inAppPurchase.Offering
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.BaseFragment
import com.dorbenor.android.views.inAppPurchase.PurchasePlansDialog
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.android.views.rateapp.RateAppController
import com.dorbenor.android.views.viewstate.BaseViewState
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.getLogoDescriptor
import java.util.Date
import javax.inject.Inject

class AppSettingsFragment : BaseFragment<AppSettingsFragmentPresenter.View,
    AppSettingsFragmentPresenter, BaseViewState<AppSettingsFragmentPresenter.View>, FragmentAppSettingsBinding>(),
    AppSettingsFragmentPresenter.View {

    /**
     * Inflated in onCreateView, separately from the main binding; displayAccountStatus writes to
     * it, so it must already be set when the presenter calls showAccountInfo.
     */
    lateinit var premiumLabelBinding: LayoutPremiumLabelBinding

    @Inject
    lateinit var viewModel: SettingsViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so this inflation does not add the label to container.
        premiumLabelBinding = LayoutPremiumLabelBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onAttach(context: Context) {
        if (context is SettingsComponentProvider) {
            // Injection runs only once per instance, so a re-attach keeps the existing viewModel
            // instead of replacing it.
            if (!::viewModel.isInitialized) {
                context.provideSettingsComponent().inject(this)
            }
        } else {
            // A host without the settings component fails here, at attach time, rather than later
            // on the lateinit access.
            throw IllegalStateException("Activity hosting AppSettingsFragment should implement SettingsComponentProvider")
        }
        // super.onAttach runs only after injection, so viewModel is already set by then.
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are wired here because the binding only exists once the view is created.
        setupListeners()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Uses a safe call, so with no activityInteractor the title and home button are left
        // unchanged.
        activityInteractor?.setActionbarTitle(getString(R.string.app_settings))
        activityInteractor?.setHomeButtonAsCancel(ResourceHelper.getColor(R.color.interaction))
    }

    override fun createViewState(): BaseViewState<AppSettingsFragmentPresenter.View> {
        return BaseViewState()
    }

    override fun createPresenter(): AppSettingsFragmentPresenter {
        // Reads the lateinit viewModel, so calling this before onAttach would throw
        // UninitializedPropertyAccessException.
        return AppSettingsFragmentPresenter(viewModel)
    }

    override fun getTagName(): String {
        return "AppSettingsFragment"
    }

    /**
     * Sets click listeners on the settings rows.
     */
    fun setupListeners() {
        // Each row only forwards its click to the matching presenter handler; the presenter
        // decides what to show or open.
        binding.profileSummaryContainer.setOnClickListener {
            presenter.handleAccountClicked()
        }
        binding.scanContainer.setOnClickListener {
            presenter.handleScanClicked()
        }
        binding.fileeeboxContainer.setOnClickListener {
            presenter.handleBoxClicked()
        }
        binding.emailContainer.setOnClickListener {
            presenter.handleEmailClicked()
        }
        binding.applockContainer.setOnClickListener {
            presenter.handleLockClicked()
        }
        binding.pswdContainer.setOnClickListener {
            presenter.handlePasswordClicked()
        }
        binding.privacyContainer.setOnClickListener {
            presenter.handlePrivacyClicked()
        }
        binding.legalInfoContainer.setOnClickListener {
            presenter.handleLegalInfoClicked()
        }
        binding.devOptionContainer.setOnClickListener {
            presenter.handleDeveloperSettingsClicked()
        }

        binding.syncContainer.setOnClickListener {
            presenter.handleSyncNowClicked()
        }
        binding.versionInfo.setOnClickListener {
            // The version row is the only handler that is passed a Context.
            presenter.handleVersionInfoClicked(requireContext())
        }

        binding.rateContainer.setOnClickListener {
            presenter.handleRateUsClicked()
        }
    }

    override fun showRateDialog() {
        RateAppController.showRateAppDialog(requireActivity())
    }

    override fun showPurchaseDialog(offerings: List<Offering>) {
        PurchasePlansDialog.newInstance(offerings)
            .show(requireActivity().supportFragmentManager, "PurchasePlansDialog")
    }

    override fun navigateToPlayStore(url: String) {
        // The application context is used, so FLAG_ACTIVITY_NEW_TASK is needed to start an
        // activity from outside an activity.
        val applicationContext = requireContext().applicationContext
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            applicationContext.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Runs when no app can handle url; retries with a web store link built from this app's
            // package name. If that also fails, the exception is not caught.
            applicationContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=${applicationContext.packageName}")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun showVersionInfo(version: String) {
        // Fills version into the version_summary format string; for example, a format like
        // "Version %s" with "1.2" gives "Version 1.2".
        binding.versionInfo.text = java.lang.String.format(ResourceHelper.get(R.string.version_summary), version)
    }

    override fun showAccountInfo(userCompany: Company?, teamCompany: Company?, accType: Pair<String, String>?) {
        // Falls back to an empty string when no email is stored under that key.
        binding.profileEmail.text = SharedPreferenceHelper.getString("dorbenorUSERMAIL", "")
        var profileName = ResourceHelper.get(R.string.your_account)
        userCompany?.mainContact?.let {
            // The default "your account" text is replaced only when at least one name part is
            // non-blank. For example, firstName "Ana" with a null lastName builds "Ana " and is
            // trimmed to "Ana".
            if (!it.firstName.isNullOrBlank() || !it.lastName.isNullOrBlank()) {
                profileName = "${it.firstName.orEmpty()} ${it.lastName.orEmpty()}".trim()
            }
        }
        binding.profileName.text = profileName
        // The profile picture is loaded only when an auth token exists; otherwise the image is
        // left as it was.
        AndroidLoggedInUserProvider.authToken?.let {
            binding.profilePic.load(
                LogoImageView.Params(
                    userCompany.getLogoDescriptor(),
                    teamCompany?.getLogoDescriptor(),
                    it
                )
            )
        }
        displayTeamInfo(teamCompany)
        displayAccountStatus(accType)
    }

    /**
     * When visible is false, only the container is hidden, and text and listener keep their last
     * values. Each visible call replaces the click listener, so isEdit decides whether a tap edits
     * an existing subscription or starts a purchase.
     */
    override fun showPurchaseSubscription(visible: Boolean, isEdit: Boolean) {
        with(binding) {
            upgradeContainer.isVisible = visible
            if (visible) {
                if (isEdit) {
                    // The star icon is shown only for the upgrade variant.
                    ivStar.isGone = true
                    tvPurchase.text = getString(R.string.edit_subscription)
                    upgradeContainer.setOnClickListener {
                        presenter.handleEditPurchaseClick()
                    }
                } else {
                    ivStar.isVisible = true
                    tvPurchase.text = getString(R.string.upgrade_to_premium)
                    upgradeContainer.setOnClickListener {
                        presenter.handlePurchaseClick()
                    }
                }
            }
        }
    }

    /**
     * Hides the team line when there is no team company; otherwise shows the company name through
     * the account_team format.
     */
    fun displayTeamInfo(teamCompany: Company?) {
        binding.apply {
            if (teamCompany == null) {
                teamName.isGone = true
            } else {
                teamName.isVisible = true
                teamName.text = getString(R.string.account_team, teamCompany.companyName)
            }
        }
    }

    /**
     * planInfo.first is the label text and planInfo.second is a colour string. The label hides
     * when the allow_premium_info flag is false or no plan is given.
     */
    fun displayAccountStatus(planInfo: Pair<String, String>?) {
        if (ResourceHelper.getBoolean(R.bool.allow_premium_info).not() || planInfo == null) {
            premiumLabelBinding.accountStatus.isGone = true
            return
        }

        with(premiumLabelBinding) {
            accountStatus.isVisible = true
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse; for
            // example, "#FF0000" tints the badge, icon and text red.
            val (status, color) = planInfo.let { it.first to Color.parseColor(it.second) }
            // mutate() gives this view its own drawable state, so setting the tint does not also
            // recolour other views that share the same background resource.
            accountStatus.background = accountStatus.background.mutate().apply {
                setTint(color)
            }
            premiumLabelBinding.ivPremium.applyTint(color)
            tvAccountStatus.text = status
            tvAccountStatus.setTextColor(color)
        }
    }

    override fun showVerifyEmailWarning(visible: Boolean) {
        binding.ivWarning.isVisible = visible
    }

    override fun showDeveloperMenu(visible: Boolean) {
        binding.devOptionContainer.isVisible = visible
    }

    override fun showFileeeboxSettings(visible: Boolean) {
        binding.fileeeboxContainer.isVisible = visible
    }

    /**
     * Fills two arguments of last_sync_at: the date part first, then the time part of the same
     * syncDate.
     */
    override fun showSyncSummary(syncDate: Date) {
        binding.syncSummary.text = String.format(ResourceHelper.get(R.string.last_sync_at),
            DateUtil.getLastSyncedDateFormat(syncDate), DateUtil.getLastSyncedTimeFormat(syncDate))
    }

    override fun openDeveloperSettings() {
        activityInteractor?.navigateTo(DeveloperSettingsFragment())
    }

    override fun openDorbenorEmailSettings() {
        activityInteractor?.navigateTo(DorbenorEmailFragment())
    }

    override fun openAccountSettings() {
        // Account and password pages open in WebSettingsActivity with a path, not as fragments
        // pushed through activityInteractor.
        startActivity(WebSettingsActivity.getIntent(requireContext(), "/account"))
    }

    override fun openCameraSettings() {
        activityInteractor?.navigateTo(CameraQualitySettingsFragment())
    }

    override fun openAppLockSettings() {
        activityInteractor?.navigateTo(PasscodeSettingsFragment())
    }

    override fun openFileeeboxSettings() {
        activityInteractor?.navigateTo(FileeeboxSettingsFragment())
    }

    override fun openPasswordSettings() {
        startActivity(WebSettingsActivity.getIntent(requireContext(), "/account/profile/security"))
    }

    override fun openLegalSettings() {
        activityInteractor?.navigateTo(LegalSettingsFragment())
    }

    override fun openPrivacySettings() {
        activityInteractor?.navigateTo(PrivacySettingsFragment())
    }

    override fun startAnimation() {
        // rotate the sync icon continuously around its center
        val anim = RotateAnimation(0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        // A linear interpolator keeps the speed constant, so the restart from 360 back to 0
        // degrees shows no visible pause.
        anim.interpolator = LinearInterpolator()
        anim.repeatMode = Animation.RESTART
        // One full turn takes 900 ms and repeats until stopAnimation clears it.
        anim.duration = 900
        anim.repeatCount = Animation.INFINITE

        binding.ivSync.startAnimation(anim)
    }

    override fun stopAnimation() {
        // Clearing the animation returns the icon to its unrotated position.
        binding.ivSync.clearAnimation()
    }

    override fun notifyError(message: String?) {
        Toast.makeText(context, message!!, Toast.LENGTH_LONG).show()
    }

    /**
     * attachToRoot is false, so adding the returned view to container is left to the caller.
     */
    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAppSettingsBinding =
        FragmentAppSettingsBinding.inflate(inflater, container, false)

    /**
     * No-op: a new view state needs no extra setup on this screen.
     */
    override fun onNewViewStateInstance() {}

    /**
     * No-op: this screen shows sync progress through startAnimation instead.
     */
    override fun showProgress() {}

    companion object
}

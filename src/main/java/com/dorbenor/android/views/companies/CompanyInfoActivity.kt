/*
 * Shows one company's details or services, depending on which companion factory built the
 * launching intent. onCreate checks that the company id extra is present and inflates the layout.
 * createPresenter builds the presenter from the lifecycle scope, that id and the shared view
 * model. onStart collects the presenter's screen state, which either applies branding colours or
 * opens the branch-selection dialog. The dialog's callbacks either go back to the presenter or
 * start the add-contact screen, and onPause dismisses the dialog.
 */
package com.dorbenor.android.views.companies

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.dorbenor.android.simpleimport.databinding.ActivityCompanyInfoBinding
import com.dorbenor.android.utils.extensions.getLogoTextColor
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.layouts.branded.BrandedActivityInteractor
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.presentation.factories.CompanyViewModelFactory
import com.dorbenor.shared.clients.presentation.presenters.companies.CompanyInfoPresenter
import com.dorbenor.shared.clients.presentation.viewModels.companies.CompanyDetailViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CompanyInfoActivity: BrandedActivityInteractor<CompanyInfoPresenter>(), SelectBranchDialog.EventListener {

    companion object {

        const val ACTION_SERVICES = "ACTION_SERVICES"
        const val ACTION_INFO = "ACTION_INFO"
        private const val PARAM_COMPANY_ID = "PARAM_COMPANY_ID"

        /**
         * Sets ACTION_INFO, but getRootFragment only reads ACTION_SERVICES, so this intent gets
         * the info fragment because that flag is missing and defaults to false.
         */
        fun getIntentForCompanyInfo(context: Context, companyId: String): Intent {
            val intent = Intent(context, CompanyInfoActivity::class.java)
            intent.putExtra(PARAM_COMPANY_ID, companyId)
            intent.putExtra(ACTION_INFO, true)
            return intent
        }

        fun getIntentForCompanyServices(context: Context, companyId: String): Intent {
            val intent = Intent(context, CompanyInfoActivity::class.java)
            intent.putExtra(PARAM_COMPANY_ID, companyId)
            intent.putExtra(ACTION_SERVICES, true)
            return intent
        }
    }

    lateinit var binding: ActivityCompanyInfoBinding
    private var selectBranchDialog: SelectBranchDialog? = null
    /**
     * Kept so that onStart can cancel the previous collection before starting a new one.
     */
    private var screenStateJob: Job? = null

    val viewModel: CompanyDetailViewModel by viewModels { CompanyViewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fails fast because createPresenter and getRootFragment both read the company id and
        // assert it is non-null.
        if (intent?.hasExtra(PARAM_COMPANY_ID) != true) {
            throw UnsupportedOperationException("PARAM_COMPANY_ID should be provided!")
        }

        binding = ActivityCompanyInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onStart() {
        super.onStart()

        // A lifecycleScope coroutine runs until the activity is destroyed, so without this cancel
        // each onStart would add another collector and handle every state twice.
        screenStateJob?.cancel()
        screenStateJob = lifecycleScope.launch {
            // If the presenter or its state flow is null, nothing is collected and the job ends at
            // once; states other than the two matched are ignored.
            presenter?.screenState_?.collect { state ->
                when (state) {
                    is CompanyInfoPresenter.CompanyInfoState.ApplyBranding -> setBrandedColor(state.company)
                    is CompanyInfoPresenter.CompanyInfoState.ShowContactBranchSelection -> {
                        showContactBranchSelection(state.company)
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // Uses the state-loss variant so dismissing here does not throw if state has already been
        // saved; clearing the field stops showContactBranchSelection from dismissing a stale
        // dialog.
        selectBranchDialog?.dismissAllowingStateLoss()
        selectBranchDialog = null
    }

    override fun createPresenter(): CompanyInfoPresenter {
        if (intent.hasExtra(PARAM_COMPANY_ID).not()) {
            throw IllegalStateException("Param $PARAM_COMPANY_ID should be provided")
        }

        return CompanyInfoPresenter(
            lifecycleScope,
            intent.getStringExtra(PARAM_COMPANY_ID)!!,
            viewModel
        )
    }

    public override fun setActionbarTitle(title: String?) {
        super.setActionbarTitle(title)
        title?.let {
            setToolbarTitle(title)
        }
    }

    fun setToolbarTitle(title: String) {
        binding.collapsingToolbar.apply {
            setTitleEnabled(false)
            setTitle(title)
        }

        toolbar?.title = title
    }

    override fun onNavigating(intent: Intent): Boolean {
        // Finishes this screen only when the base class reports that navigation happened.
        return if (super.onNavigating(intent)) {
            finish()
            true
        } else false
    }

    /**
     * Null when there is no branding company.
     */
    override val menuItemsDecorColor: Int?
        get() = brandingCompany?.getLogoTextColor()

    override fun onBranchSelected(branch: Contact) {
        presenter?.onMainContactSelected(branch)
    }

    override fun onAddNewBranchSelected(company: Company) {
        navigateToAddContact(company)
    }

    override fun hasFragments(): Boolean = true

    override fun getRootFragment(): Fragment {
            val companyId = intent?.getStringExtra(PARAM_COMPANY_ID)
            // Only an explicit ACTION_SERVICES=true selects the services fragment; every other
            // intent falls through to the info fragment.
            return if (intent?.getBooleanExtra(ACTION_SERVICES, false) == true) {
                CompanyServicesFragment.newInstance(companyId!!)
            } else {
                CompanyInfosFragment.newInstance(companyId!!)
            }
        }

    fun showContactBranchSelection(company: Company) {
        // Showing a DialogFragment after state is saved would throw, so the request is dropped.
        if (isStateSaved) {
            return
        }

        // Dismisses any dialog already showing, so at most one is open.
        selectBranchDialog?.dismiss()
        selectBranchDialog = SelectBranchDialog.newInstance(
            company,
            AndroidLoggedInUserProvider.getToken(),
            getString(com.dorbenor.android.simpleimport.R.string.select_main_contact)
        ).apply {
            setEventListener(this@CompanyInfoActivity)
            show(supportFragmentManager, "SelectDocBranchDialog")
        }
    }

    override fun setBrandedColor(company: Company) {
        // Bar Color
        var backgroundCode = company.logoBackgroundColorCode
        // Fallback chain for the bar colour: the logo background, then the primary colour, then a
        // colour derived from the company name. For example, with no logo background and a primary
        // code of "112233", the primary code is used.
        if (backgroundCode == null) {
            backgroundCode = company.primaryColorCode
            if (backgroundCode == null) {
                backgroundCode =
                    io.dorbenor.shared.utils.ColorUtil.getCompanyColorWithoutHash(company.companyName)
            }
        }

        // Text-colour fallback chain. The last step derives a contrasting colour from the resolved
        // background, which is why the background is resolved first.
        var textCode = company.logoTextColorCode
        if (textCode == null) {
            textCode = company.primaryTextColorCode
            if (textCode == null) {
                textCode = io.dorbenor.shared.utils.ColorUtil.getBackgroundTextColor(backgroundCode)
            }
        }

        setBarColor(backgroundCode, textCode)
    }

    fun setBarColor(backgroundColor: String, toolbarTextColor: String) {
        val backgroundAsInt =
            com.dorbenor.android.utils.ColorUtil.parseColor(backgroundColor, true)
        val textColorAsInt =
            com.dorbenor.android.utils.ColorUtil.parseColor(toolbarTextColor, true)

        // Set primary color to toolbar
        setToolbarColor(backgroundAsInt)

        // Apply font to collapsing title
        binding.collapsingToolbar.setCollapsedTitleTextAppearance(com.dorbenor.android.simpleimport.R.style.CollapsedAppBarWhite)
        binding.collapsingToolbar.setExpandedTitleTextAppearance(com.dorbenor.android.simpleimport.R.style.CollapsedAppBarWhiteExpanded)

        // Apply colors to collapsing title
        binding.collapsingToolbar.setExpandedTitleColor(backgroundAsInt)
        binding.collapsingToolbar.setCollapsedTitleTextColor(textColorAsInt)

        // Apply color to back icon
        val upArrow = VectorDrawableCompat.create(resources, androidx.appcompat.R.drawable.abc_ic_ab_back_material, theme)!!
        upArrow.setColorFilter(textColorAsInt, PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(upArrow)

        toolbar?.setTitleTextColor(textColorAsInt)
    }

    fun setToolbarColor(color: Int) {
        binding.collapsingToolbar.apply {
            // Tint the collapsing toolbar layout and the status bar underlay
            setContentScrimColor(color)
            setStatusBarScrimColor(color)
            setBackgroundColor(color)
        }

        window.apply {
            // The status bar colour only takes effect once the translucent flag is cleared and the
            // window is allowed to draw system bar backgrounds.
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // The status bar gets a darker shade of the bar colour, passing 0.7 to darker.
            statusBarColor = com.dorbenor.android.utils.ColorUtil.darker(color, 0.7f)
        }
    }

    /**
     * Left empty, so the base class's animated action-bar display does nothing on this screen.
     */
    override fun showActionBarAnimated() {
    }

    fun navigateToAddContact(company: Company) {
        // Navigates with the company's fId; onNavigating then finishes this activity if the
        // navigation succeeds.
        navigateTo(CompanyEditInfosActivity.getAddContactIntent(this, company.fId))
    }
}

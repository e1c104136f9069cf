/*
 * Shows one company's detail screen. getIntent puts the company id in the intent, createPresenter
 * builds a CompanyDetailPresenter from that id, and getRootFragment uses the same id to request
 * the root fragment from the injected fragment provider. While the activity is started, it
 * collects the presenter's screen-state flow and turns each state into UI work: company branding
 * on the collapsing toolbar and status bar, the report menu item, a bottom sheet, a confirmation
 * dialog, or toasts. Menu, bottom-sheet and dialog actions go back to the presenter, which can
 * then emit further states.
 */
package com.dorbenor.android.views.companies

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivityCompanyDetailBinding
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.extensions.getInteractionColor
import com.dorbenor.android.utils.extensions.render
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.utils.providers.InjectableFragmentProvider
import com.dorbenor.android.views.layouts.branded.BrandedActivityInteractor
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.getBackGroundColorCode
import com.dorbenor.shared.clients.extensions.getForeGroundColorCode
import com.dorbenor.shared.clients.extensions.getLogoDescriptor
import com.dorbenor.shared.clients.presentation.factories.CompanyViewModelFactory
import com.dorbenor.shared.clients.presentation.presenters.companies.CompanyDetailPresenter
import com.dorbenor.shared.clients.presentation.viewModels.companies.CompanyDetailViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CompanyDetailActivity : BrandedActivityInteractor<CompanyDetailPresenter>(),
    CompanyMenuBottomSheetDialog.OnBottomSheetOptionSelectedListener {

    companion object {
        /**
         * Extra key for the company id. createPresenter and getRootFragment both read it, and
         * onCreate throws when it is absent.
         */
        private const val PARAM_COMPANY_ID = "PARAM_COMPANY_ID"

        /**
         * Puts the company id under PARAM_COMPANY_ID, which is the extra every other method here
         * expects.
         */
        fun getIntent(context: Context, companyId: String): Intent {
            return Intent(context, CompanyDetailActivity::class.java).apply {
                putExtra(PARAM_COMPANY_ID, companyId)
            }
        }
    }

    override fun hasFragments(): Boolean = true

    lateinit var binding: ActivityCompanyDetailBinding

    /**
     * The presenter receives this same view model instance in createPresenter.
     */
    val viewModel: CompanyDetailViewModel by viewModels { CompanyViewModelFactory }
    /**
     * Cached in onCreateOptionsMenu and null until then, so a ReportMenuState that arrives before
     * the menu exists changes nothing.
     */
    var menuItem: MenuItem? = null
    /**
     * Holds the running screen-state collection so onStart can cancel it before starting a new
     * one.
     */
    private var screenStateJob: Job? = null

    public override fun createPresenter(): CompanyDetailPresenter {
        // Throws when the id extra is missing, which guards the !! below. An extra stored under
        // this key that is not a String would still read as null and fail at the !!.
        if (!intent.hasExtra(PARAM_COMPANY_ID)) throw IllegalStateException("Param $PARAM_COMPANY_ID should be provided")
        val companyId = intent.getStringExtra(PARAM_COMPANY_ID)
        return CompanyDetailPresenter(companyId!!, viewModel, lifecycleScope)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A second check after super.onCreate, so an intent without the id fails before the layout
        // is inflated.
        if (intent == null || !intent.hasExtra(PARAM_COMPANY_ID)) {
            throw UnsupportedOperationException("$PARAM_COMPANY_ID should be provided!")
        }

        // binding must be assigned here, because every state handler launched in onStart writes
        // through it.
        binding = ActivityCompanyDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onStart() {
        super.onStart()

        // Cancels the previous collector first; otherwise each onStart would add another
        // collector, and every state would be handled more than once.
        screenStateJob?.cancel()
        screenStateJob = lifecycleScope.launch {
            // With no presenter, the coroutine ends without collecting. A null flow from
            // getScreenState is skipped in the same way.
            val presenter = this@CompanyDetailActivity.presenter ?: return@launch

            presenter.getScreenState()?.collect { state: CompanyDetailPresenter.CompanyDetailViewState ->
                when (state) {
                    is CompanyDetailPresenter.CompanyDetailViewState.ApplyBrandingAndShowAssociatedElements -> {
                        setBrandedColor(state.company)
                    }
                    is CompanyDetailPresenter.CompanyDetailViewState.ReportMenuState -> {
                        updateReportIncorrectDetailsMenuItem(state.visible)
                    }
                    is CompanyDetailPresenter.CompanyDetailViewState.ShowBottomSheet -> {
                        showBottomSheetDialog(state.company)
                    }
                    is CompanyDetailPresenter.CompanyDetailViewState.ShowReportIncorrectConfirmation -> {
                        showReportIncorrectDetailsConfirmationDialog()
                    }
                    is CompanyDetailPresenter.CompanyDetailViewState.ShowThanks -> {
                        showReportIncorrectDetailsThanksToast()
                    }
                    is CompanyDetailPresenter.CompanyDetailViewState.ShowError -> {
                        // With a message key, the key is shown as a toast and the screen closes;
                        // without one, a generic toast appears and the screen stays open.
                        state.msgKey?.let {
                            notifyError(it)
                        } ?: showUnknownError()
                    }
                    else -> {}
                }
            }
        }
    }

    fun notifyError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * When the base class reports that it handled the navigation, this activity finishes and
     * returns true; otherwise it returns false.
     */
    override fun onNavigating(intent: Intent): Boolean {
        if (super.onNavigating(intent)) {
            finish()
            return true
        }
        return false
    }

    /**
     * With a logo, the descriptor renders into the image and initials views and collapsing is
     * enabled. Without one, disableCollapse hides the image and sets the toolbar to colorPrimary.
     */
    override fun setBrandedColor(company: Company) {
        if (company.hasLogo) {
            val descriptor = company.getLogoDescriptor()
            descriptor.render(
                binding.companyImage,
                binding.companyInitialsTxt,
                AndroidLoggedInUserProvider.getToken(),
                false,
                null,
                false
            )
            enableCollapse()
        } else {
            disableCollapse()
        }

        val backgroundColor = company.getBackGroundColorCode()
        val foregroundColor = company.getForeGroundColorCode()

        setActionbarColors(
            ColorUtil.parseColor(foregroundColor, false),
            ColorUtil.parseColor(backgroundColor, false)
        )
        // Runs after the collapse choice, so the company background replaces the colorPrimary that
        // disableCollapse applied to the toolbar.
        setBarColor(backgroundColor, foregroundColor)

        setCompanyTitle(company)
    }

    fun setBarColor(backgroundColor: String, toolbarTextColor: String) {
        val color = ColorUtil.parseColor(backgroundColor, true)
        val textColor = ColorUtil.parseColor(toolbarTextColor, true)

        setToolbarColor(color)
        binding.parentContainer.setBackgroundColor(color)

        binding.collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBarWhite)
        binding.collapsingToolbar.setExpandedTitleTextAppearance(R.style.CollapsedAppBarWhiteExpanded)
        // The expanded title takes the same color as the background, so only the collapsed title,
        // in the text color, stands out.
        binding.collapsingToolbar.setExpandedTitleColor(color)
        binding.collapsingToolbar.setCollapsedTitleTextColor(textColor)

        // The stock back arrow is tinted with the text color through SRC_ATOP; the !! throws if
        // the vector cannot be created.
        val drawable =
            VectorDrawableCompat.create(resources, org.pytorch.R.drawable.abc_ic_ab_back_material, theme)!!

        drawable.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(drawable)
        toolbar?.setTitleTextColor(textColor)
    }

    /**
     * Gives the content scrim, status-bar scrim and toolbar background one color, so the bar looks
     * the same at every collapse position.
     */
    fun setToolbarColor(color: Int) {
        binding.collapsingToolbar.setContentScrimColor(color)
        binding.collapsingToolbar.setStatusBarScrimColor(color)
        binding.collapsingToolbar.setBackgroundColor(color)

        window.run {
            // On Android, statusBarColor only applies once translucent status is cleared and the
            // window draws system bar backgrounds, hence the two flag changes first.
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ColorUtil.darker(color, 0.7f)
        }
    }

    /**
     * Left empty, so no action bar animation runs on this screen.
     */
    override fun showActionBarAnimated() {
        // empty
    }

    override fun getRootFragment(): CompanyDetailFragment {
        val fragmentProvider: InjectableFragmentProvider =
            DorbenorApplication.instance.component.fragmentProvider

        // Throws through the !! if the id extra is absent.
        val companyId = intent?.getStringExtra(PARAM_COMPANY_ID)!!

        return fragmentProvider.provideCompanyDetailFragment(companyId)
    }

    /**
     * Clears and hides the logo and turns off the collapsing title, leaving only the toolbar
     * title.
     */
    fun disableCollapse() {
        binding.companyImage.setImageDrawable(null)
        binding.companyImage.visibility = View.GONE
        binding.collapsingToolbar.isTitleEnabled = false
        setToolbarColor(ResourceHelper.getColor(R.color.colorPrimary))
    }

    fun enableCollapse() {
        binding.companyImage.visibility = View.VISIBLE
        binding.collapsingToolbar.isTitleEnabled = true
    }

    fun setCompanyTitle(company: Company) {
        binding.collapsingToolbar.title = company.companyName
        toolbar?.title = company.companyName
    }

    /**
     * Called from the bottom sheet. Does nothing if there is no presenter.
     */
    override fun onReportIncorrectDetailsSelected() {
        val presenter = this.presenter ?: return
        presenter.onReportIncorrectSelected()
    }

    fun showReportIncorrectDetailsConfirmationDialog() {
        val alertBuilder = AlertDialog.Builder(this)
        alertBuilder.setMessage(getString(R.string.report_incorrect_details_confirm))
        alertBuilder.setPositiveButton(getString(R.string.report_incorrect_details_btn_positive)) { dialog, _ ->
            presenter?.onReportIncorrectConfirmation()
            dialog.dismiss()
        }
        alertBuilder.setNegativeButton(getString(com.dorbenor.android.camera.R.string.cancel)) { dialog, _ ->
            dialog.dismiss()
        }
        val dialog = alertBuilder.create()
        // Buttons are styled in the show listener because getButton returns them only once the
        // dialog is shown. With no branding company, both the fonts and the colors keep their
        // defaults.
        dialog.setOnShowListener {
            val company = brandingCompany ?: return@setOnShowListener
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).typeface =
                ResourceHelper.getFont(R.font.font_medium)
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).typeface =
                ResourceHelper.getFont(R.font.font_medium)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(company.getInteractionColor())
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(company.getInteractionColor())
        }
        dialog.show()
    }

    fun showReportIncorrectDetailsThanksToast() {
        Toast.makeText(this, getString(R.string.report_incorrect_details_thanks), Toast.LENGTH_SHORT)
            .show()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_company_details, menu)
        // The item is cached before presenter.onMenuCreated, so a ReportMenuState emitted in
        // response can already toggle it.
        menuItem = menu?.findItem(R.id.menu_report_incorrect_details)
        val presenter = this.presenter ?: return super.onCreateOptionsMenu(menu)
        presenter.onMenuCreated()
        return super.onCreateOptionsMenu(menu)
    }

    fun updateReportIncorrectDetailsMenuItem(visible: Boolean) {
        menuItem?.isVisible = visible
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the report item reaches the presenter; every item, this one included, still falls
        // through to super.
        if (item.itemId == R.id.menu_report_incorrect_details) {
            val presenter = this.presenter ?: return super.onOptionsItemSelected(item)
            presenter.onMoreMenuSelected()
        }
        return super.onOptionsItemSelected(item)
    }

    fun showBottomSheetDialog(company: Company) {
        val fragment = CompanyMenuBottomSheetDialog.newInstance(company, this)
        fragment.show(supportFragmentManager, "CompanyMenuBottomSheetDialog")
    }

    /**
     * The company's foreground color parsed into an Int, or white when no branding company is set.
     */
    override val menuItemsDecorColor: Int?
        get() = brandingCompany?.getForeGroundColorCode()?.let { ColorUtil.parseColor(it, false) } ?: Color.WHITE

    /**
     * Unlike notifyError, this toast leaves the activity open.
     */
    fun showUnknownError() {
        Toast.makeText(this, ResourceHelper.get(R.string.unknown_failure), Toast.LENGTH_SHORT).show()
    }
}

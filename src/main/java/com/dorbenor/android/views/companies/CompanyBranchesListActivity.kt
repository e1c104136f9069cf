/*
 * Shows a company's branch contacts in a RecyclerView under a collapsing toolbar tinted with the
 * company's branding colours. The screen needs a company id extra, which getIntent supplies and
 * createPresenter hands to CompanyBranchesListPresenter together with the view model.
 * initObservers collects the presenter's screenState flow, and its states drive what the list
 * shows, where the screen navigates and which errors appear as toasts. Add and edit actions go to
 * the presenter first. The presenter answers with a navigation state, which this activity turns
 * into an intent for CompanyEditInfosActivity.
 */
package com.dorbenor.android.views.companies

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivityCompanyBranchesListBinding
import com.dorbenor.android.utils.extensions.logoTextColor
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.layouts.branded.BrandedActivityInteractor
import com.dorbenor.android.views.utils.GeneralLicensesUtil
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.presentation.factories.CompanyViewModelFactory
import com.dorbenor.shared.clients.presentation.presenters.companies.CompanyBranchesListPresenter
import com.dorbenor.shared.clients.presentation.presenters.companies.CompanyBranchesListPresenter.BranchListState
import com.dorbenor.shared.clients.presentation.viewModels.companies.CompanyDetailViewModel
import io.dorbenor.shared.domain.limit.licences.GeneralLicenses
import io.dorbenor.shared.utils.ColorUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CompanyBranchesListActivity : BrandedActivityInteractor<CompanyBranchesListPresenter>(), CompanyBranchListAdapter.ContactEventListener {

    private lateinit var binding: ActivityCompanyBranchesListBinding
    private var adapter: CompanyBranchListAdapter? = null
    private var job: Job? = null
    private val viewModel: CompanyDetailViewModel by viewModels { CompanyViewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The id is checked before the layout is inflated so that a missing extra fails at once.
        // createPresenter later reads the same extra with !!, so the value must also be a non-null
        // string.
        if (intent == null || !intent.hasExtra("PARAM_COMPANY_ID")) {
            throw UnsupportedOperationException("PARAM_COMPANY_ID should be provided!")
        }
        binding = ActivityCompanyBranchesListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The translucent status flag is cleared so that the statusBarColor set in setToolbarColor
        // can take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        initObservers()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The collection job is kept in a field only so that it can be cancelled here.
        job?.cancel()
    }

    fun initObservers() {
        // The flow is collected in lifecycleScope for the whole life of the activity, not only
        // while it is started. States emitted while the screen is in the background are still
        // handled.
        job = lifecycleScope.launch {
            presenter.screenState.collect { state ->
                when (state) {
                    is BranchListState.DismissWithError -> {
                        // For DismissWithError, msgKey is shown as the toast text, and then the
                        // activity finishes.
                        notifyError(state.msgKey)
                        dismiss()
                    }
                    is BranchListState.NavigateToAddContact -> navigateToAddContact(state.company)
                    is BranchListState.NavigateToEditContact -> navigateToEditContact(state.company, state.contact)
                    is BranchListState.ShowContactBranches -> {
                        // Branding is applied again on every ShowContactBranches state, before the
                        // list is filled. If the presenter returns no branding company, the bars
                        // keep their current colours.
                        presenter.getBrandingCompany()?.let { company ->
                            setBrandedColor(company)
                        }
                        showContactBranches(state.contacts, state.mainContactId)
                    }
                    is BranchListState.ShowPermissionDenied -> notifyError(ResourceHelper.get(R.string.permission_required_title))
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.menu_add -> {
                // The add item only tells the presenter. Navigation follows only when the
                // presenter emits NavigateToAddContact.
                presenter.handleAddBranchClicked()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_company_detail, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun setBrandedColor(company: Company) {
        // Each colour falls back in turn. With no logo or primary colour code, the background
        // comes from the company name. With no text colour codes, the text colour is derived from
        // that background.
        val backgroundColor = company.logoBackgroundColorCode ?: company.primaryColorCode ?: ColorUtil.getCompanyColorWithoutHash(company.companyName)
        val textColor = company.logoTextColorCode ?: company.primaryTextColorCode ?: ColorUtil.getBackgroundTextColor(backgroundColor)
        setBarColor(backgroundColor, textColor)
        setToolbarTitle(getString(R.string.all_addresses))
    }

    fun setBarColor(backgroundColor: String, toolbarTextColor: String) {
        val colorHeader = com.dorbenor.android.utils.ColorUtil.parseColor(backgroundColor, true)
        val colorTextHeader = com.dorbenor.android.utils.ColorUtil.parseColor(toolbarTextColor, true)
        setToolbarColor(colorHeader)

        binding.collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBarWhite)
        binding.collapsingToolbar.setExpandedTitleTextAppearance(R.style.CollapsedAppBarWhiteExpanded)
        // The expanded title uses the background colour, so it would blend into the bar.
        // setToolbarTitle also disables the collapsing title.
        binding.collapsingToolbar.setExpandedTitleColor(colorHeader)
        binding.collapsingToolbar.setCollapsedTitleTextColor(colorTextHeader)

        // custom back arrow color
        val upArrow = VectorDrawableCompat.create(resources, R.drawable.abc_ic_ab_back_material, theme)
        // VectorDrawableCompat.create can return null, and the !! then throws.
        upArrow!!.setColorFilter(colorTextHeader, PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        toolbar?.setTitleTextColor(colorTextHeader)
    }

    /**
     * The colour is null when there is no branding company.
     */
    override val menuItemsDecorColor: Int? get() = brandingCompany?.logoTextColor

    fun setToolbarColor(color: Int) {
        binding.collapsingToolbar.setContentScrimColor(color)
        binding.collapsingToolbar.setStatusBarScrimColor(color)
        binding.collapsingToolbar.setBackgroundColor(color)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The status bar gets the header colour passed through ColorUtil.darker with a factor of
        // 0.7.
        window.statusBarColor = com.dorbenor.android.utils.ColorUtil.darker(color, 0.7f)
    }

    override fun createPresenter(): CompanyBranchesListPresenter {
        val companyId = if (intent.hasExtra("PARAM_COMPANY_ID")) {
                intent.getStringExtra("PARAM_COMPANY_ID")!!
            } else {
                throw IllegalStateException("Param PARAM_COMPANY_ID should be provided")
            }
        return CompanyBranchesListPresenter(lifecycleScope, companyId, viewModel)
    }

    fun notifyError(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }

    fun dismiss() {
        finish()
    }

    fun showContactBranches(branches: List<Contact>, mainContactId: String?) {
        // A new adapter is built when none exists yet or the RecyclerView holds a different one.
        // It is attached, together with a new LinearLayoutManager, in a posted runnable, so that
        // happens on a later UI-thread pass and not during this call. Otherwise the existing
        // adapter gets the new branches and main contact id in place.
        if (adapter == null || binding.recyclerView.adapter != adapter) {
            adapter = createAdapter(branches, mainContactId)
            binding.recyclerView.post {
                setLayoutManager()
                binding.recyclerView.adapter = adapter
            }
        } else {
            updateViewState()
            adapter!!.notifyDataSetChanged(branches, mainContactId)
        }
        binding.recyclerView.visibility = View.VISIBLE
        scrollToLastPosition()
    }

    /**
     * This is a no-op, called from both showContactBranches and setLayoutManager.
     */
    fun scrollToLastPosition() {
        // do nothing
    }

    fun createAdapter(branches: List<Contact>, mainContactId: String?): CompanyBranchListAdapter =
            CompanyBranchListAdapter(branches, mainContactId, this, AndroidLoggedInUserProvider.getToken())

    override fun showActionBarAnimated() {
    }

    fun updateViewState() {
    }
    override fun hasFragments(): Boolean {
        return false
    }

    fun setLayoutManager() {
        val layoutManager = LinearLayoutManager(this@CompanyBranchesListActivity)
        binding.recyclerView.layoutManager = layoutManager
        scrollToLastPosition()
    }

    override fun editContact(contact: Contact) {
        // Without the EDIT_CONTACTS license the tap is ignored and no message is shown.
        if (GeneralLicensesUtil.hasLicense(this, GeneralLicenses.EDIT_CONTACTS))
            presenter?.handleEditBranchClicked(contact)
    }

    fun navigateToEditContact(company: Company, contact: Contact) {
        val companyId = company.fId
        val contactId = contact.fId
        // Only the fId values of the company and contact are passed on. CompanyEditInfosActivity
        // builds the intent from them.
        navigateTo(CompanyEditInfosActivity.getEditContactIntent(this@CompanyBranchesListActivity, companyId, contactId))
    }

    fun navigateToAddContact(company: Company) {
        val companyId = company.fId
        navigateTo(CompanyEditInfosActivity.getAddContactIntent(this@CompanyBranchesListActivity, companyId))
    }

    fun setToolbarTitle(title: String) {
        // The collapsing toolbar's own title is turned off, so the title set here appears on the
        // plain toolbar.
        binding.collapsingToolbar.isTitleEnabled = false
        binding.collapsingToolbar.title = title
        toolbar?.title = title
    }

    companion object {
        fun getIntent(context: Context, companyId: String) =
                Intent(context, CompanyBranchesListActivity::class.java).apply {
                    // This key must match the one checked in onCreate and read in createPresenter.
                    putExtra("PARAM_COMPANY_ID", companyId)
                }
    }

}

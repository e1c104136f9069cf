/*
 * Edits an existing contact (address) of a company, or adds a new one when no contact id is passed
 * in the intent. onCreate checks the company id extra, inflates the layout, fills the country
 * spinner and sets the title. createPresenter builds the presenter from the same extras and the
 * shared view model. While the activity is started, a coroutine collects the presenter's screen
 * state and turns each state into form changes, a toast or finishing. Saving runs from the menu
 * item through isInputValid and a confirmation dialog to presenter.updateContact, and the home
 * button asks before discarding.
 */
package com.dorbenor.android.views.companies

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onShow
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivityCompanyEditInfosBinding
import com.dorbenor.android.utils.extensions.getInteractionColor
import com.dorbenor.android.utils.extensions.getLogoTextColor
import com.dorbenor.android.utils.extensions.getPrimaryColor
import com.dorbenor.android.utils.extensions.setHomeButtonAsCancel
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.android.views.layouts.branded.BrandedActivityInteractor
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.presentation.factories.CompanyViewModelFactory
import com.dorbenor.shared.clients.presentation.presenters.companies.CompanyEditInfoPresenter
import com.dorbenor.shared.clients.presentation.viewModels.companies.CompanyDetailViewModel
import io.dorbenor.shared.domain.dtos.ContactType
import io.dorbenor.shared.utils.ColorUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The presenter type is given to the branded base class, and createPresenter supplies the instance
 * that the methods below read as presenter.
 */
class CompanyEditInfosActivity : BrandedActivityInteractor<CompanyEditInfoPresenter>() {
    /**
     * Built in onCreate, it converts between country display names, spinner positions and country
     * codes; until then it is null, which is why showContact and the save path use safe calls.
     */
    var adapter: CountrySpinnerAdapter? = null
    /**
     * Created lazily by the viewModels delegate through CompanyViewModelFactory; the only reader
     * in this class is createPresenter, which hands it to the presenter.
     */
    val viewModel: CompanyDetailViewModel by viewModels {
        CompanyViewModelFactory
    }
    /**
     * Assigned in onCreate; any method that touches the form before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityCompanyEditInfosBinding
    /**
     * Holds the state-collecting coroutine, so onStop can cancel it; each onStart replaces it with
     * a new one.
     */
    var job: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing company id throws instead of finishing, so callers should build the intent
        // with getAddContactIntent or getEditContactIntent.
        if (null == intent || !intent.hasExtra("PARAM_COMPANY_ID")) {
            throw UnsupportedOperationException("PARAM_COMPANY_ID should be provided!")
        }

        binding = ActivityCompanyEditInfosBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The adapter keeps this list so that save and validation can map the selected display
        // name back to a country code.
        val countryCodesWithTranslations = AndroidInstanceProvider.getInstanceMaker().languageService.getCountryCodesWithTranslations()
        adapter = CountrySpinnerAdapter(this, countryCodesWithTranslations)
        binding.rootContent.countrySpinner.adapter = adapter
        // The type chooser stays hidden, so the contact type comes only from presenter state
        // through updateUI.
        hideSelection()

        // The contact id extra alone decides add or edit: it sets this title, gates the name
        // prefill in onStart and becomes a null contactId in createPresenter.
        if (!intent.hasExtra("PARAM_CONTACT_ID")) {
            setToolbarTitle(ResourceHelper.get(R.string.contact_add_address))
        } else {
            setToolbarTitle(ResourceHelper.get(R.string.edit_address))
        }
    }

    override fun onStart() {
        super.onStart()
        // collect suspends until the job is cancelled in onStop, so state changes only reach the
        // form while the activity is started.
        job = lifecycleScope.launch {
            presenter.screenState.collect { state ->
                when (state) {
                    is CompanyEditInfoPresenter.CompanyEditInfoState.UpdateUI -> {
                        // The company's name prefills a new branch only; an edited one keeps its own.
                        state.prefillName?.takeIf { !intent.hasExtra("PARAM_CONTACT_ID") }?.let { preFillCompanyName(it) }
                        // Runs after any prefill, so the fields and their labels are settled
                        // together.
                        updateUI(state.type)
                    }
                    is CompanyEditInfoPresenter.CompanyEditInfoState.Dismiss -> {
                        returnToCompanyScreen()
                    }
                    is CompanyEditInfoPresenter.CompanyEditInfoState.DismissWithError -> {
                        // notifyError shows msgKey as the toast text as it is; nothing here
                        // resolves it to a resource.
                        notifyError(state.msgKey)
                        returnToCompanyScreen()
                    }
                    is CompanyEditInfoPresenter.CompanyEditInfoState.ShowContact -> {
                        // Overwrites every text field and the country selection with the loaded
                        // contact.
                        showContact(state.contact)
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Without this cancel, the next onStart would add a second collector next to the old one.
        job?.cancel()
    }

    override val menuItemsDecorColor: Int?
        get() = brandingCompany?.let { it.getLogoTextColor() }

    override fun createPresenter(): CompanyEditInfoPresenter {
        if (!intent.hasExtra("PARAM_COMPANY_ID")) throw IllegalStateException("Param PARAM_COMPANY_ID should be provided")
        // getStringExtra still returns null if the extra holds a non-String value, and the !! then
        // throws.
        val companyId: String = intent.getStringExtra("PARAM_COMPANY_ID")!!
        // Null in the add flow, which is how the presenter tells adding from editing.
        val contactId: String? = intent.getStringExtra("PARAM_CONTACT_ID")
        return CompanyEditInfoPresenter(lifecycleScope, companyId, contactId, viewModel)
    }

    override fun hasFragments(): Boolean {
        return false
    }

    fun notifyError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun showActionBarAnimated() {}

    /**
     * An asterisk marks the required fields. For PERSON the company name is hidden and both names
     * are required; for any other type, null included, the company name is shown and required and
     * the names become optional.
     */
    fun updateUI(type: ContactType?) {
        val firstNameHint = ResourceHelper.get(R.string.own_contact_first_name_hint)
        val lastNameHint = ResourceHelper.get(R.string.own_contact_last_name_hint)
        val companyNameHint = ResourceHelper.get(R.string.company_title)
        val rootBinding = binding.rootContent
        if (type == ContactType.PERSON) {
            rootBinding.companyNameLayout.visibility = View.GONE
            rootBinding.firstNameLayout.setLabelText(firstNameHint + "*")
            rootBinding.lastNameLayout.setLabelText(lastNameHint + "*")
        } else {
            rootBinding.companyNameLayout.visibility = View.VISIBLE
            rootBinding.companyNameLayout.setLabelText(companyNameHint + "*")
            rootBinding.firstNameLayout.setLabelText(firstNameHint)
            rootBinding.lastNameLayout.setLabelText(lastNameHint)
        }
    }

    fun hideSelection() {
        val root = binding.rootContent
        root.txtAddNew.visibility = View.GONE
        root.typeCompany.visibility = View.GONE
        root.typePrivate.visibility = View.GONE
    }

    fun preFillCompanyName(name: String) {
        // Called only from onStart, and only for a new contact.
        binding.rootContent.companyNameTxt.setText(name)
    }

    fun showContact(contact: Contact) {
        val root = binding.rootContent
        root.companyNameTxt.setText(contact.companyName)
        root.firstNameTxt.setText(contact.firstName)
        root.lastNameTxt.setText(contact.lastName)
        root.emailTxt.setText(contact.email)
        root.phoneTxt.setText(contact.phoneNumber)
        root.streetTxt.setText(contact.street)
        root.secondLineTxt.setText(contact.secondLine)
        root.zipCodeTxt.setText(contact.zipCode)
        root.cityTxt.setText(contact.city)
        root.websiteTxt.setText(contact.url)
        // If the adapter is null, the spinner keeps its current selection.
        adapter?.let {
            val position = it.getCountryPosition(contact.country)
            root.countrySpinner.setSelection(position)
        }
    }

    fun setToolbarTitle(title: String) {
        // The collapsing title is turned off, so the text shows through the toolbar and action
        // bar; the collapsing toolbar's title is still set to the same value.
        binding.collapsingToolbar.isTitleEnabled = false
        binding.collapsingToolbar.title = title
        toolbar?.title = title
        setActionbarTitle(title)
    }

    override fun setBrandedColor(company: Company) {
        // Background falls back from logo background to primary color to a color derived from the
        // company name. Text falls back from logo text to primary text to a contrast color for the
        // chosen background. For example, a company with only primaryColorCode set gets that as
        // background and a text color computed from it.
        val backgroundColor: String = company.logoBackgroundColorCode
            ?: (company.primaryColorCode
                ?: ColorUtil.getCompanyColorWithoutHash(company.companyName))
        val textColor: String = company.logoTextColorCode
            ?: (company.primaryTextColorCode
                ?: ColorUtil.getBackgroundTextColor(backgroundColor))
        setBarColor(backgroundColor, textColor)
    }

    fun setBarColor(backgroundColor: String, toolbarTextColor: String) {
        // Despite its name, titleColor holds the parsed background color; it fills the scrim and
        // background and also colors the expanded title.
        val titleColor = com.dorbenor.android.utils.ColorUtil.parseColor(backgroundColor, true)
        val textColor = com.dorbenor.android.utils.ColorUtil.parseColor(toolbarTextColor, true)
        setToolbarColor(titleColor)
        binding.collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBarWhite)
        binding.collapsingToolbar.setExpandedTitleTextAppearance(R.style.CollapsedAppBarWhiteExpanded)
        binding.collapsingToolbar.setExpandedTitleColor(titleColor)
        binding.collapsingToolbar.setCollapsedTitleTextColor(textColor)
        supportActionBar?.setHomeButtonAsCancel(textColor)
        toolbar?.setTitleTextColor(textColor)
    }

    fun setToolbarColor(titleColor: Int) {
        binding.collapsingToolbar.setContentScrimColor(titleColor)
        binding.collapsingToolbar.setStatusBarScrimColor(titleColor)
        binding.collapsingToolbar.setBackgroundColor(titleColor)
        // On Android, statusBarColor takes effect only when the status bar is not translucent and
        // the window draws system bar backgrounds, hence these two flags first. The status bar is
        // then a darker shade of the bar color.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = com.dorbenor.android.utils.ColorUtil.darker(titleColor, 0.7f)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The reused menu's menu_select item acts as the save action here.
        menuInflater.inflate(R.menu.menu_select_task, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // When validation fails the tap falls through to super and the field errors stay visible;
        // the dialog opens only for valid input.
        if (item.itemId == R.id.menu_select && isInputValid()) {
            showSaveConfirmation()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun showSaveConfirmation() {
        // Uses the branding company's primary color, or the app primary color when there is no
        // branding company.
        val tintColor = brandingCompany?.let { it.getPrimaryColor() }
            ?: ResourceHelper.getColor(R.color.primary_color)
        MaterialDialog(this)
            .message(R.string.save_changes)
            .negativeButton(com.dorbenor.android.camera.R.string.cancel)
            .positiveButton(R.string.save) {
                val root = binding.rootContent
                // The cast needs the spinner's items to be Strings; the code is null when the
                // adapter is.
                val selectedCountry: String = root.countrySpinner.selectedItem as String
                val code: String? = adapter?.getCountryCode(selectedCountry)
                // The activity does not finish here. It closes only when the presenter later emits
                // Dismiss or DismissWithError.
                presenter?.updateContact(
                    root.companyNameTxt.text.toString(),
                    root.firstNameTxt.text.toString(),
                    root.lastNameTxt.text.toString(),
                    root.emailTxt.text.toString(),
                    root.phoneTxt.text.toString(),
                    code,
                    root.streetTxt.text.toString(),
                    root.secondLineTxt.text.toString(),
                    root.zipCodeTxt.text.toString(),
                    root.cityTxt.text.toString(),
                    root.websiteTxt.text.toString()
                )
            }
            .onShow {
                it.getActionButton(WhichButton.POSITIVE).updateTextColor(tintColor)
                it.getActionButton(WhichButton.NEGATIVE).updateTextColor(tintColor)
            }
            .show()
    }

    override fun onHomePressed() {
        // Only the home button asks before leaving; back goes straight to the default behaviour.
        showDiscardConfirmation()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    fun showDiscardConfirmation() {
        val tintColor = brandingCompany?.let { it.getInteractionColor() }
            ?: ResourceHelper.getColor(R.color.interaction)
        MaterialDialog(this)
            .message(com.dorbenor.android.camera.R.string.discard_changes_dialog_title)
            .positiveButton(com.dorbenor.android.camera.R.string.discard_changes_dialog_confirm) { super@CompanyEditInfosActivity.onHomePressed() }
            .negativeButton(com.dorbenor.android.camera.R.string.cancel)
            .onShow {
                it.getActionButton(WhichButton.POSITIVE).updateTextColor(tintColor)
                it.getActionButton(WhichButton.NEGATIVE).updateTextColor(tintColor)
            }
            .show()
    }

    fun returnToCompanyScreen() {
        finish()
    }

    fun isInputValid(): Boolean {
        // Every check below runs even after a failure, so all invalid fields show their errors at
        // once.
        if (null == presenter) return false
        var isValid = true
        val root = binding.rootContent

        // Each name goes through a required check on the raw text first, and only if that passes a
        // length check on the trimmed text; for example " A " passes the first, then "A" goes to
        // the size check. The 2 and 200 only fill the message; the real limits sit in the
        // presenter.
        if (!presenter.validateCompanyName(root.companyNameTxt.text.toString())) {
            root.companyNameLayout.setError(ResourceHelper.get(R.string.field_required), false)
            isValid = false
        } else if (!presenter.validateCompanyNameLength(root.companyNameTxt.text.toString().trim())) {
            root.companyNameLayout.setError(
                ResourceHelper.getFormatted(
                    R.string.error_out_of_range,
                    2,
                    200
                ), false
            )
            isValid = false
        }

        if (!presenter.validateContactName(root.firstNameTxt.text.toString())) {
            root.firstNameLayout.setError(ResourceHelper.get(R.string.field_required), false)
            isValid = false
        } else if (!presenter.validateContactSize(root.firstNameTxt.text.toString().trim())) {
            root.firstNameLayout.setError(
                ResourceHelper.getFormatted(
                    R.string.error_out_of_range,
                    2,
                    200
                ), false
            )
            isValid = false
        }

        if (!presenter.validateContactName(root.lastNameTxt.text.toString())) {
            root.lastNameLayout.setError(ResourceHelper.get(R.string.field_required), false)
            isValid = false
        } else if (!presenter.validateContactSize(root.lastNameTxt.text.toString().trim())) {
            root.lastNameLayout.setError(
                ResourceHelper.getFormatted(
                    R.string.error_out_of_range,
                    2,
                    200
                ), false
            )
            isValid = false
        }

        if (!presenter.validateEmail(root.emailTxt.text.toString())) {
            root.emailAddressLayout.setError(ResourceHelper.get(R.string.email_invalid), false)
            isValid = false
        }
        if (!presenter.validatePhone(root.phoneTxt.text.toString())) {
            root.phoneNumberLayout.setError(ResourceHelper.get(R.string.err_invalid_contact_number), false)
            isValid = false
        }
        if (!presenter.validateURL(root.websiteTxt.text.toString())) {
            root.websiteLayout.setError(ResourceHelper.get(R.string.err_invalid_url), false)
            isValid = false
        }
        val selectedCountryName = root.countrySpinner.selectedItem as String
        val code = adapter?.getCountryCode(selectedCountryName)
        val zip = root.zipCodeTxt.text.toString()
        // The zip is checked against the selected country's code, which can be null when there is
        // no adapter.
        if (!presenter.validateZip(zip, code)) {
            root.zipCodeLayout.setError(ResourceHelper.get(R.string.err_invalid_contact_zip), false)
            isValid = false
        }

        return isValid
    }

    companion object {
        /**
         * Carries both ids, so the screen opens in edit mode with the edit title.
         */
        fun getEditContactIntent(context: Context, companyId: String, contactId: String): Intent {
            val intent = Intent(context, CompanyEditInfosActivity::class.java)
            intent.putExtra("PARAM_COMPANY_ID", companyId)
            intent.putExtra("PARAM_CONTACT_ID", contactId)
            return intent
        }

        /**
         * Leaves out the contact id, which puts the screen in add mode and enables the company
         * name prefill.
         */
        fun getAddContactIntent(context: Context, companyId: String): Intent {
            val intent = Intent(context, CompanyEditInfosActivity::class.java)
            intent.putExtra("PARAM_COMPANY_ID", companyId)
            return intent
        }
    }
}

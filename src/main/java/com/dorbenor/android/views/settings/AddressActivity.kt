/*
 * Edits a contact's address, name, phone and email fields and hands them to an
 * AddressActivityPresenter that is built from an injected AddressActivityViewModel. A Dagger
 * settings component is created lazily on first use and shared through provideSettingsComponent.
 * onCreate inflates the layout and fills a country spinner whose first entry is a hint. The
 * presenter drives the screen back through showContact, setEditViewsVisibility, the progress
 * methods, notifyError and dismiss. Pressing the save menu item first checks the zip field, then
 * saveAddress validates the zip against the chosen country and checks the phone, and passes
 * trimmed values to the presenter only when both pass.
 */
package com.dorbenor.android.views.settings

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import android.widget.Toast
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.components.settings.DaggerSettingsComponent
import com.dorbenor.android.components.settings.SettingsComponent
import com.dorbenor.android.components.settings.SettingsComponentProvider
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.modules.settings.SettingsModule
import com.dorbenor.android.presentation.settings.AddressActivityViewModel
import com.dorbenor.android.presenters.settings.AddressActivityPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivityContactDetailsBinding
import com.dorbenor.android.utils.hideSoftKeyboard
import com.dorbenor.android.utils.extensions.isValidZip
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.android.views.BaseActivity
import com.dorbenor.android.views.companies.OwnContactCountrySpinnerAdapter
import com.dorbenor.android.views.viewstate.BaseViewState
import javax.inject.Inject

class AddressActivity : BaseActivity<AddressActivityPresenter.View, AddressActivityPresenter, BaseViewState<AddressActivityPresenter.View>>(),
    AddressActivityPresenter.View, SettingsComponentProvider {
    // instances that are instantiated only within a specific scope
    val component: SettingsComponent by lazy {
        val appComponent = DorbenorApplication.instance.component

        DaggerSettingsComponent.builder()
            .dorbenorAppComponent(appComponent)
            .viewModel(SettingsModule.ViewModel(this@AddressActivity))
            .build()
    }

    override fun provideSettingsComponent(): SettingsComponent = component

    /**
     * Set by component.inject in initDependencies. createPresenter reads it, so injection must
     * finish before the presenter is created or the lateinit access throws.
     */
    @Inject
    lateinit var viewModel: AddressActivityViewModel

    lateinit var binding: ActivityContactDetailsBinding

    companion object {

    }

    /**
     * Null until setCountrySpinner runs. showContact and saveAddress reach it only through ?. so
     * that they tolerate the null case.
     */
    var adapter: OwnContactCountrySpinnerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before setCountrySpinner, which writes to
        // binding.countrySpinner.
        binding = ActivityContactDetailsBinding.inflate(layoutInflater)
        val view = binding.root

        setContentView(view)
        setCountrySpinner()
    }

    fun setCountrySpinner() {
        val countryCodes =
            AndroidInstanceProvider.getInstanceMaker().languageService.getCountryCodesWithTranslations()
        //insert first hint item in spinner
        val countriesWitHint = LinkedHashMap<String, String>().apply {
            this["COUNTRY_SPINNER_HINT_CODE"] = getString(R.string.contact_country)
            putAll(countryCodes)
        }
        adapter = OwnContactCountrySpinnerAdapter(this, countriesWitHint)
        binding.countrySpinner.adapter = adapter
        binding.countrySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is the hint and is drawn in the low-emphasis colour; any real country
                // uses high emphasis. The cast assumes the adapter's selected view is a TextView.
                binding.countrySpinner.selectedView?.apply {
                    (this as TextView).setTextColor(
                        if (position == 0) ResourceHelper.getColor(R.color.font_low_emphasis)
                        else ResourceHelper.getColor(R.color.font_high_emphasis)
                    )
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                //Do nothing
            }
        }
    }

    override fun hasFragments(): Boolean {
        return false
    }

    override fun initDependencies() {
        super.initDependencies()
        component.inject(this)
    }

    override fun createPresenter(): AddressActivityPresenter {
        return AddressActivityPresenter(viewModel)
    }

    override fun createViewState(): BaseViewState<AddressActivityPresenter.View> {
        return BaseViewState()
    }

    override fun onNewViewStateInstance() {

    }

    /**
     * First and last name are always shown. Company name and email are shown only for business
     * accounts.
     */
    override fun setEditViewsVisibility(isBusinessAccount: Boolean) {
        if (isBusinessAccount) {
            binding.tfCompanyName.visibility = View.VISIBLE
            binding.firstNameLayout.visibility = View.VISIBLE
            binding.lastNameLayout.visibility = View.VISIBLE
            binding.emailAddressLayout.visibility = View.VISIBLE
        } else {
            binding.tfCompanyName.visibility = View.GONE
            binding.firstNameLayout.visibility = View.VISIBLE
            binding.lastNameLayout.visibility = View.VISIBLE
            binding.emailAddressLayout.visibility = View.GONE
        }
    }

    override fun showContact(
        companyName: String?,
        email: String,
        firstName: String?,
        lastName: String?,
        street: String?,
        zipCode: String?,
        city: String?,
        phoneNumber: String?,
        country: String?
    ) {
        binding.apply {
            companyNameTxt.setText(companyName)
            contactEmailTxt.setText(email)
            firstNameTxt.setText(firstName)
            lastNameTxt.setText(lastName)
            streetTxt.setText(street)
            zipCodeTxt.setText(zipCode)
            cityTxt.setText(city)
            phoneTxt.setText(phoneNumber)
            // If adapter is null or the position lookup gives null, return leaves the method
            // without changing the spinner selection. The text fields set above keep their new
            // values.
            countrySpinner.setSelection(adapter?.getCountryPosition(country) ?: return)
        }
    }

    override fun dismiss() {
        finish()
    }

    fun saveAddress() {
        // Picking the hint row is detected by comparing against the hint's display text, and it
        // yields a null country before the code lookup.
        val selectedCountry = if (binding.countrySpinner.selectedItem.equals(getString(R.string.contact_country)))
            null else binding.countrySpinner.selectedItem as String?
        val countryCode: String? = (adapter?.getCountryCode(selectedCountry))
        val zip = binding.zipCodeTxt.text.toString()
        val phone = binding.phoneTxt.text.toString()
        // Both checks run before either result is used. The zip check is tested first, so when
        // both fail only the zip error toast appears.
        val isValidZip = presenter.validateZip(zip, countryCode)
        val isValidPhone = presenter.validatePhone(phone)

        if (!isValidZip) {
            Toast.makeText(this, R.string.err_invalid_contact_zip, Toast.LENGTH_LONG).show()

        } else if (!isValidPhone) {
            Toast.makeText(this, R.string.err_invalid_contact_number, Toast.LENGTH_LONG).show()

        } else {
            // Stored values are trimmed, while the validations above received the untrimmed zip
            // and phone text.
            val companyName = binding.companyNameTxt.text!!.trim().toString()
            val firstname = binding.firstNameTxt.text!!.trim().toString()
            val lastname = binding.lastNameTxt.text!!.trim().toString()
            val street = binding.streetTxt.text!!.trim().toString()
            val zipCode = binding.zipCodeTxt.text!!.trim().toString()
            val city = binding.cityTxt.text!!.trim().toString()
            val phoneNumber = binding.phoneTxt.text!!.trim().toString()
            val email = binding.contactEmailTxt.text!!.trim().toString()

            presenter.saveAddress(companyName, firstname, lastname, street, zipCode, city, phoneNumber, email, countryCode)
        }
    }

    override fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    override fun notifyError(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_address, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Checks only the zip field itself, with no country. saveAddress then runs a second,
     * country-aware zip check through the presenter.
     */
    fun isInputValid(): Boolean {
        return binding.zipCodeTxt.isValidZip()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returns true whether or not the input is valid, so an invalid save is consumed
            // without any further handling here.
            R.id.menu_save -> {
                if (isInputValid()) {
                    hideSoftKeyboard(this)
                    saveAddress()
                }
                true
            }

            // Respond to a click on the "Up" arrow button in the app bar
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}

/*
 * Builds a form that collects a new contact, either a company or a person, for a document and
 * returns to the document's Sender attribute when done. attachPresenter creates the
 * EditDocAddNewContactPresenter; initListeners casts it back, collects its screenState in scope
 * and wires the buttons, country spinner and type toggle through prepareView. selectedType is
 * shared state: onTypeSelected sets it and relabels the required fields, while the validators used
 * by isInputValid and the object built by getInfo both read it. The country adapter is only
 * created in prepareView, so initListeners has to run before getInfo or isInputValid can resolve a
 * country code.
 */
package com.dorbenor.android.views.documents.viewslice.contacts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorbenor.android.core.data.model.enums.DocumentAttribute
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.databinding.LayoutEditDocAddNewContactBinding
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.android.views.companies.CountrySpinnerAdapter
import com.dorbenor.android.views.documents.viewslice.BaseEditDocAttrViewSlice
import com.dorbenor.shared.clients.data.model.company.ContactInfo
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocAddNewContactPresenter

import io.dorbenor.shared.domain.dtos.ContactStatus
import io.dorbenor.shared.domain.dtos.ContactType
import io.dorbenor.shared.utils.validation.ValidationUtil

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Inclusive length bounds for trimmed company and person names, also passed as the two arguments
 * of the out-of-range error text.
 */
private const val NAME_MIN_LENGTH = 2
private const val NAME_MAX_LENGTH = 200

abstract class BaseEditDocAddNewContactViewSlice(
    documentId: String,
    eventListener: BaseEditDocAttrViewSlice.AttrEventListener,
    private val name: String?
) :
    BaseEditDocAttrViewSlice<LayoutEditDocAddNewContactBinding>(documentId, eventListener) {

    /**
     * Stays null until prepareCountries runs; getInfo and isInputValid use a safe call, so the
     * country code is null before then.
     */
    private var adapter: CountrySpinnerAdapter? = null
    /**
     * Starts as COMPANY, and prepareSelection applies it once so the toggle and labels match it on
     * first render.
     */
    private var selectedType: ContactType =
        ContactType.COMPANY

    override fun getViewBinding(parentView: ViewGroup?): LayoutEditDocAddNewContactBinding {
        // attachToRoot is false, so inflating only creates the views and leaves adding them to the
        // parent to the caller.
        return LayoutEditDocAddNewContactBinding.inflate(LayoutInflater.from(parentView?.context),
            parentView,
        false)
    }

    override fun attachPresenter() {
        // initListeners casts presenter to this type, so this must run before it.
        presenter = EditDocAddNewContactPresenter(name, editUseCase, fetchDocUseCase, documentId, scope)
    }

    override fun initListeners(): List<Job> {
        // Collection runs in scope until cancelled; the job is returned so the caller can stop it.
        val screenStateJob = scope.launch {
            (presenter as EditDocAddNewContactPresenter).screenState.collect {
                handleViewState(it)
            }
        }
        // Runs right after the launch without waiting for any state, so the buttons and toggles
        // work before the presenter emits.
        prepareView()
        return listOf(screenStateJob)
    }

    private fun handleViewState(state: EditDocAddNewContactPresenter.EditDocNewContactViewState) {
        // ShowError forwards its message key to notifyError; ShowName ignores the state's data and
        // prefills from the constructor's name instead.
        when (state) {
            is EditDocAddNewContactPresenter.EditDocNewContactViewState.ShowComplete -> {
                // Passes the same documentId and null as the third argument, moving the flow to
                // the Sender attribute.
                eventListener.launchAttrView(DocumentAttribute.Sender, documentId, null)
            }
            is EditDocAddNewContactPresenter.EditDocNewContactViewState.ShowDocNotFoundError -> {
                onDocNotFound()
            }
            is EditDocAddNewContactPresenter.EditDocNewContactViewState.ShowError -> { notifyError(state.messageKey) }
            is EditDocAddNewContactPresenter.EditDocNewContactViewState.ShowName -> renderDefaults()
        }
    }

    private fun renderDefaults() {
        // Does nothing when no name was given; otherwise the cursor is placed at the end, e.g.
        // "Acme" gives selection 4, so typing appends.
        name?.let {
            binding.editableContainer.firstNameTxt.let { tv ->
                tv.setText(it)
                tv.setSelection(it.length)
            }
        }
    }

    private fun prepareView() {
        binding.apply {
            doneBtn.setOnClickListener {
                save()
            }
            tvCancel.setOnClickListener {
                exit()
            }
        }
        prepareCountries()
        prepareSelection()
    }

    private fun prepareCountries() {
        adapter = CountrySpinnerAdapter(
            context, AndroidInstanceProvider.instanceMaker.languageService.getCountryCodesWithTranslations()
        )
        binding.editableContainer.countrySpinner.adapter = adapter
    }

    private fun prepareSelection() {
        // Applies the current type before the click listeners exist, so the first render already
        // shows the right labels and visibility.
        onTypeSelected(selectedType)
        binding.editableContainer.typeCompany.setOnClickListener {
            onTypeSelected(ContactType.COMPANY)
        }
        binding.editableContainer.typePrivate.setOnClickListener {
            onTypeSelected(ContactType.PERSON)
        }

    }

    /**
     * The asterisk marks what the validators require: for PERSON the first and last names are
     * required and the company field is hidden; for COMPANY only the company name is required.
     */
    private fun onTypeSelected(type: ContactType) {
        selectedType = type
        binding.editableContainer.apply {
            val fnText = ResourceHelper.get(com.dorbenor.android.simpleimport.R.string.own_contact_first_name_hint)
            val lastText = ResourceHelper.get(com.dorbenor.android.simpleimport.R.string.own_contact_last_name_hint)
            val companyText = ResourceHelper.get(com.dorbenor.android.simpleimport.R.string.company_title)
                if (type == ContactType.PERSON) {
                typeCompany.isChecked = false
                typePrivate.isChecked = true
                companyNameLayout.visibility = View.GONE
                firstNameLayout.setLabelText("$fnText*")
                lastNameLayout.setLabelText("$lastText*")
            } else {
                typeCompany.isChecked = true
                typePrivate.isChecked = false
                companyNameLayout.visibility = View.VISIBLE
                companyNameLayout.setLabelText("$companyText*")
                firstNameLayout.setLabelText(fnText)
                lastNameLayout.setLabelText(lastText)
            }
        }
    }

    /**
     * The display name is the company text when it is not blank, otherwise first and last name
     * joined by a space, e.g. "Ann" and "Lee" give "Ann Lee"; the first two fields are null and
     * the status is always CUSTOM.
     */
    fun getInfo(): ContactInfo = binding.editableContainer.run {
        val selectedCountry = countrySpinner.selectedItem as String
        // Null when the adapter is not yet set or it yields no code for the chosen label.
        val selectedCountryCode = adapter?.getCountryCode(selectedCountry)
        val firstName = firstNameTxt.text.toString()
        val lastName = lastNameTxt.text.toString()
        val company = companyNameTxt.text.toString()
        ContactInfo(
            null,
            null,
            selectedType,
            if (company.isBlank()) "$firstName $lastName" else company,
            firstName,
            lastName,
            emailTxt.text.toString(),
            phoneTxt.text.toString(),
            selectedCountryCode,
            streetTxt.text.toString(),
            secondLineTxt.text.toString(),
            zipCodeTxt.text.toString(),
            cityTxt.text.toString(),
            websiteTxt.text.toString(),
            ContactStatus.CUSTOM
        )
    }

    /**
     * Every check runs without returning early, so all invalid fields show their errors at once;
     * each name gets a blank check first and a length check on trimmed text only if that passes,
     * so a field shows at most one name error. For PERSON, a first name of " A " is not blank but
     * trims to length 1, below 2, so it gets the out-of-range error.
     */
    override fun isInputValid(): Boolean {
        var isValid = true
        binding.editableContainer.apply {
            // name
            if (!validateCompanyName(companyNameTxt.text.toString()))  {
                isValid = false
                companyNameLayout.setError(ResourceHelper.get(com.dorbenor.android.simpleimport.R.string.field_required),false)
            } else if (!validateCompanySize(companyNameTxt.text.toString().trim())) {
                isValid = false
                companyNameLayout.setError(
                        ResourceHelper.getFormatted(
                            com.dorbenor.android.simpleimport.R.string.error_out_of_range,
                            NAME_MIN_LENGTH,
                            NAME_MAX_LENGTH
                        ),  false
                    )
            }
            if (!validateContactName(firstNameTxt.text.toString()))  {
                isValid = false
                firstNameLayout.setError(
                    ResourceHelper.get(com.dorbenor.android.simpleimport.R.string.field_required),  false
                )
            } else if (!validateContactSize(firstNameTxt.text.toString().trim())) {
                isValid = false
                firstNameLayout.setError(
                        ResourceHelper.getFormatted(
                            com.dorbenor.android.simpleimport.R.string.error_out_of_range,
                            NAME_MIN_LENGTH,
                            NAME_MAX_LENGTH
                        ),  false
                    )
            }
            if (!validateContactName(lastNameTxt.text.toString()))  {
                isValid = false
                lastNameLayout.setError(
                    ResourceHelper.get(com.dorbenor.android.simpleimport.R.string.field_required),  false
                )
            } else if (!validateContactSize(lastNameTxt.text.toString().trim())) {
                isValid = false
                lastNameLayout.setError(
                        ResourceHelper.getFormatted(
                            com.dorbenor.android.simpleimport.R.string.error_out_of_range,
                            NAME_MIN_LENGTH,
                            NAME_MAX_LENGTH
                        ),  false
                    )
            }
            // email
            if (!validateEmail(emailTxt.text.toString())) {
                isValid = false
                emailAddressLayout.setError(
                    ResourceHelper.get(com.dorbenor.android.simpleimport.R.string.email_invalid),  false
                )
            }
            // phone
            if (!validatePhone(phoneTxt.text.toString())) {
                isValid = false
                phoneNumberLayout.setError(
                    ResourceHelper.get(com.dorbenor.android.simpleimport.R.string.err_invalid_contact_number),  false
                )
            }
            // web
            if (!validateURL(websiteTxt.text.toString())) {
                isValid = false
                websiteLayout.setError(
                    ResourceHelper.get(com.dorbenor.android.simpleimport.R.string.err_invalid_url),  false
                )
            }
            //zip
            val selectedCountry = countrySpinner.selectedItem as String
            // Resolved the same way as in getInfo, so the zip is checked against the country that
            // would be saved.
            val selectedCountryCode = adapter?.getCountryCode(selectedCountry)
            if (!validateZip(zipCodeTxt.text.toString(), selectedCountryCode)) {
                isValid = false
                zipCodeLayout.setError(
                    ResourceHelper.get(com.dorbenor.android.simpleimport.R.string.err_invalid_contact_zip),  false
                )
            }

        }
        return isValid
    }

    /**
     * Each name validator passes automatically for the other contact type, so the fields that type
     * leaves optional never fail.
     */
    private fun validateCompanyName(name: String): Boolean =
        if (selectedType == ContactType.COMPANY) {
            name.isNotBlank()
        } else {
            true
        }

    private fun validateCompanySize(name: String): Boolean =
        if (selectedType == ContactType.COMPANY) {
            // Receives trimmed text from isInputValid, so surrounding spaces do not count toward
            // the bounds.
            name.length in NAME_MIN_LENGTH..NAME_MAX_LENGTH
        } else {
            true
        }

    private fun validateContactName(name: String): Boolean =
        if (selectedType == ContactType.PERSON) {
            name.isNotBlank()
        } else {
            true
        }

    private fun validateContactSize(name: String): Boolean =
        if (selectedType == ContactType.PERSON) {
            name.length in NAME_MIN_LENGTH..NAME_MAX_LENGTH
        } else {
            true
        }

    /**
     * Email, phone and URL rules come entirely from ValidationUtil; this class adds no extra
     * condition.
     */
    private fun validateEmail(emailText: String): Boolean = ValidationUtil.isValidEmail(emailText)

    private fun validatePhone(number: String): Boolean = ValidationUtil.isValidContactNumber(number)

    private fun validateURL(url: String): Boolean = ValidationUtil.isValidURL(url)

    private fun validateZip(zipCode: String, selectedCountry: String?): Boolean =
        if (zipCode.isBlank() || selectedCountry == null || selectedCountry.isBlank()) {
            true
        } else {
            ValidationUtil.isValidZipCode(selectedCountry, zipCode)
        }
}

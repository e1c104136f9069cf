/*
 * Backs a screen that creates or edits a contact for one company. onViewCreated loads the company,
 * and the contact in edit mode, in coroutines, and reports the results to the view through
 * screenState. The validate methods check form input against selectedType. updateContact builds a
 * ContactInfo from the form and passes it to the view model. company, contact and selectedType are
 * shared mutable fields: the load coroutines write them, and updateContact and the validators read
 * them, so a save before the loads finish sees null or default values.
 */
package com.dorbenor.shared.clients.presentation.presenters.companies

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.data.model.company.ContactInfo
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.presentation.presenters.BrandedPresenter
import com.dorbenor.shared.clients.presentation.viewModels.companies.CompanyDetailViewModel
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.domain.dtos.ContactStatus
import io.dorbenor.shared.domain.dtos.ContactType
import io.dorbenor.shared.utils.validation.ValidationUtil
import io.realm.kotlin.ext.isValid
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class CompanyEditInfoPresenter(
    scope: CoroutineScope,
    val companyId: String,
    val contactId: String?,
    val viewModel: CompanyDetailViewModel
): BrandedPresenter(scope) {

    /**
     * Events emitted to the view through screenState.
     */
    sealed class CompanyEditInfoState {
        object Dismiss: CompanyEditInfoState()
        data class ShowContact(val contact: Contact): CompanyEditInfoState()
        data class DismissWithError(val msgKey: String): CompanyEditInfoState()
        data class UpdateUI(val type: ContactType, val prefillName: String?): CompanyEditInfoState()
    }

    /**
     * With the default settings (no replay), anything emitted while the view is not collecting is
     * lost.
     */
    private val mutableScreenState by lazy { MutableSharedFlow<CompanyEditInfoState>() }
    val screenState : SharedFlow<CompanyEditInfoState>
        get() = mutableScreenState

    override fun getBrandingCompany(): Company? = company

    var company: Company? = null

    var contact: Contact? = null

    /**
     * company is still null when this initializer runs, so the value always starts as COMPANY
     * until onViewCreated replaces it.
     */
    var selectedType : ContactType = company?.contactType ?: ContactType.COMPANY

    fun updateContact(
        companyName: String,
        firstName: String,
        lastName: String,
        email: String,
        phone: String,
        country: String?,
        addressLine1: String,
        addressLine2: String,
        zipCode: String,
        city: String,
        url: String
    ) {
        // With companyName blank, firstName "Ann" and lastName "Lee" give "Ann Lee"; otherwise the
        // company name is used unchanged.
        val companyFullDisplayName = if (companyName.isBlank()) {
            "$firstName $lastName"
        } else {
            companyName
        }

        // Keeps the loaded contact's status, or uses CUSTOM for a new contact, converting it by
        // name into the ContactStatus used by ContactInfo.
        val status =
            (contact?.contactStatus ?: ContactStatus.CUSTOM)
                .name
                .let {
                    try {
                        ContactStatus.valueOf(it)
                    } catch (e: Exception) {
                        null
                    }
                }

        status!!

        val contactInfo = ContactInfo(
            contactId = contactId,
            companyId = companyId,
            type = selectedType,
            companyName = companyFullDisplayName,
            firstName = firstName,
            lastName = lastName,
            email = email,
            phone = phone,
            country = country,
            addressLine1 = addressLine1,
            addressLine2 = addressLine2,
            zipCode = zipCode,
            city = city,
            url = url,
            contactStatus = status
        )

        // Updates the loaded contact if there is one, otherwise adds a new contact to the loaded
        // company; if neither has loaded, nothing is stored.
        scope.launchDefault {
            if (contact != null) {
                viewModel.updateContact(contact!!, contactInfo)
            } else if (company != null) {
                viewModel.addContact(company!!, contactInfo)
            }
        }

        // This runs in its own coroutine, so Dismiss does not wait for the save above to finish.
        scope.launch {
            mutableScreenState.emit(CompanyEditInfoState.Dismiss)
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        scope.launch {
            // A missing company, or a Realm object that is no longer valid, closes the screen with
            // a localized error instead of showing the form.
            company = viewModel.getCompanyById(companyId)
            val savedCompany = company
            if (savedCompany == null || !savedCompany.isValid()) {
                mutableScreenState.emit(CompanyEditInfoState.DismissWithError(StringResourceHelper.getString(SharedKeys.key_company_not_found)))
                return@launch
            }
            // If the company has no contactType, the current selection is kept.
            selectedType = savedCompany.contactType ?: selectedType
            mutableScreenState.emit(CompanyEditInfoState.UpdateUI(selectedType, company?.companyName))
        }

        // This is edit view
        if (contactId != null) {
            scope.launch {
                // The contact is shown only if it exists and is still a valid Realm object;
                // otherwise the form stays empty without any error.
                this@CompanyEditInfoPresenter.contact = viewModel.getContactById(contactId)
                val persistedContact = this@CompanyEditInfoPresenter.contact
                if (persistedContact != null && persistedContact.isValid()) {
                    mutableScreenState.emit(CompanyEditInfoState.ShowContact(persistedContact))
                }
            }
        }

        // Emit the current type and company name right away
        scope.launch {
            // This can run before the company loads, giving COMPANY and a null name; the UpdateUI
            // sent after loading then replaces it.
            mutableScreenState.emit(CompanyEditInfoState.UpdateUI(selectedType, company?.companyName))
        }
    }

    fun validateCompanyName(name: String) : Boolean {
        // The company name is required only for the COMPANY type; any other type accepts any name,
        // even a blank one.
        if (selectedType == ContactType.COMPANY) {
            return !name.isBlank()
        }
        return true
    }
    fun validateCompanyNameLength(name: String) : Boolean {
        if (selectedType == ContactType.COMPANY) {
            // The range is inclusive: "A" fails, while "AB" and a 200-character name pass.
            return name.length in 2..200
        }
        return true
    }
    fun validateContactName(name: String) : Boolean {
        // The contact name is required only for the PERSON type.
        if (selectedType == ContactType.PERSON) {
            return !name.isBlank()
        }
        return true
    }
    fun validateContactSize(name: String) : Boolean {
        if (selectedType == ContactType.PERSON) {
            return name.length in 2..200
        }
        return true
    }
    fun validateEmail(emailText: String) = ValidationUtil.isValidEmail(emailText)

    fun validatePhone(number: String) = ValidationUtil.isValidContactNumber(number)

    fun validateURL(url: String) = ValidationUtil.isValidURL(url)

    fun validateZip(zipCode: String, selectedCountry: String?) : Boolean {
        // The zip code is checked against the country only when both are given; a blank zip code
        // or no country passes.
        if (zipCode.isNotBlank() && !selectedCountry.isNullOrBlank()) {
            return ValidationUtil.isValidZipCode(selectedCountry, zipCode)
        }
        return true
    }
}

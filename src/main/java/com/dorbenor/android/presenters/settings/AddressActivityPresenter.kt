/*
 * Presenter for a screen that edits a company's main contact and address. When the view is
 * created, it sets whether the edit views are visible and fills in the current contact. Once a
 * lifecycle owner attaches, it observes the view model's profile update states and turns each one
 * into progress, dismissal or an error message. saveAddress merges the form values into DTOs built
 * from the stored company and contact, then passes them to the view model. The validation helpers
 * delegate to ValidationUtil.
 */
package com.dorbenor.android.presenters.settings

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presentation.settings.AddressActivityViewModel
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.MvpDorbenorView
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.Contact
import io.dorbenor.shared.domain.dtos.company.publicProfile.ProfileUpdateDTO
import io.dorbenor.shared.enums.UserActingType
import io.dorbenor.shared.utils.validation.ValidationUtil

class AddressActivityPresenter(val viewModel: AddressActivityViewModel) :
    BasePresenter<AddressActivityPresenter.View>() {

    override fun onViewCreated() {
        super.onViewCreated()

        // Edit views are made visible only when the account's acting user type is SIMPLE_COMPANY;
        // any other type passes false.
        ifViewAttached { vw ->
            vw.setEditViewsVisibility(
                viewModel.dorbenorAccount.actingUserType == UserActingType.SIMPLE_COMPANY
            )
        }
        // Nothing is shown when the view model returns no company or the company has no main
        // contact.
        viewModel.getUserCompany()?.let { company ->
            company.mainContact?.let {
                showContact(company, it)
            }
        }
    }

    override fun onLifeCycleOwnerAttach(lifecycleOwner: LifecycleOwner) {
        super.onLifeCycleOwnerAttach(lifecycleOwner)
        // The profile update observer is registered here, so update states reach the view only
        // after a lifecycle owner has attached.
        addProfileUpdateListener(lifecycleOwner)
    }

    fun addProfileUpdateListener(lifecycleOwner: LifecycleOwner) {
        // The observer is tied to lifecycleOwner, and each state is forwarded to the view through
        // viewInteraction.
        viewModel.updateProfileLiveData.observe(lifecycleOwner, Observer { updateProfileState ->
            viewInteraction {
                with(this) {
                    when (updateProfileState) {
                        is AddressActivityViewModel.UpdateProfileState.ShowSuccess -> {
                            // On success the progress indicator is hidden and the view is told to
                            // dismiss itself.
                            hideProgress(); dismiss()
                        }

                        is AddressActivityViewModel.UpdateProfileState.ShowFailure -> {
                            // ShowFailure and ShowError both show the same unknown_failure string.
                            hideProgress(); notifyError(
                            ResourceHelper.get(
                                R.string.unknown_failure
                            )
                        )
                        }

                        is AddressActivityViewModel.UpdateProfileState.ShowError -> {
                            hideProgress(); notifyError(ResourceHelper.get(R.string.unknown_failure))
                        }

                        is AddressActivityViewModel.UpdateProfileState.ShowLoading -> {
                            showProgress()
                        }

                        is AddressActivityViewModel.UpdateProfileState.ShowNoNetwork -> {
                            // Unlike the success, failure and error branches, this branch does not
                            // call hideProgress.
                            notifyError(ResourceHelper.get(R.string.no_internet))
                        }
                    }
                }
            }
        })
    }

    fun saveAddress(
        companyName: String,
        firstName: String,
        lastName: String,
        street: String,
        zipCode: String,
        city: String,
        phoneNumber: String?,
        email: String?,
        countryCode: String?
    ) {
        // No update is sent when there is no company or no main contact, so the form values are
        // dropped in that case.
        viewModel.getUserCompany()?.let { company ->
            company.mainContact?.let { mainContact ->
                val companyApiDTO = company.toDTO().apply {
                    this.companyName = companyName
                }
                val contactApiDTO = mainContact.toDTO().apply {
                    this.companyName = companyName
                    this.firstName = firstName
                    this.lastName = lastName
                    this.email = email
                    this.phoneNumber = phoneNumber
                    // The address object already on the contact DTO is modified in place through
                    // apply, not replaced.
                    this.address.apply {
                        this.zipCode = zipCode
                        this.city = city
                        this.street = street
                        this.country = countryCode
                    }
                }
                // The request is keyed by the company's fId, and its outcome comes back through
                // updateProfileLiveData.
                viewModel.updateProfile(
                    company.fId,
                    ProfileUpdateDTO(companyApiDTO, contactApiDTO)
                )
            }
        }
    }

    fun validatePhone(number: String): Boolean {
        return ValidationUtil.isValidContactNumber(number)
    }

    /**
     * Returns true without any check when zipCode is blank or selectedCountry is null or blank;
     * for example, validateZip("", "DE") is true. Otherwise the result comes from
     * ValidationUtil.isValidZipCode, with the country passed first.
     */
    fun validateZip(zipCode: String, selectedCountry: String?): Boolean {
        return if (zipCode.isNotBlank() && selectedCountry != null && selectedCountry.isNotBlank()) {
            ValidationUtil.isValidZipCode(selectedCountry, zipCode)
        } else { true }

    }


    /**
     * The company's own name takes precedence over the contact's company name, and a null email is
     * passed to the view as an empty string.
     */
    fun showContact(company: Company, contact: Contact) {
        viewInteraction {
            with(this) {
                showContact(
                    company.companyName ?: contact.companyName,
                    contact.email ?: "",
                    contact.firstName,
                    contact.lastName,
                    contact.street,
                    contact.zipCode,
                    contact.city,
                    contact.phoneNumber,
                    contact.country
                )
            }
        }
    }

    /**
     * email is non-null in this interface because showContact replaces a null contact email with
     * "".
     */
    interface View : MvpDorbenorView {
        fun showContact(
            companyName: String?,
            email: String,
            firstName: String?,
            lastName: String?,
            street: String?,
            zipCode: String?,
            city: String?,
            phoneNumber: String?,
            country: String?
        )

        fun setEditViewsVisibility(isBusinessAccount: Boolean)
        fun dismiss()
    }
}

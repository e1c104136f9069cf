/*
 * Shows the company's main contact address and phone number each time the view resumes, formatted
 * for display. Clicks on the address or the phone number read the user contact instead, and pass
 * its full address or number to the view for navigation or dialling. Every call to the view goes
 * through ifViewAttached, so nothing happens while no view is attached.
 */
package com.dorbenor.android.presenters.settings

import com.dorbenor.android.presentation.settings.AddressActivityViewModel
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.views.MvpDorbenorView
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.extensions.getFullAddress
import com.dorbenor.shared.clients.extensions.getFullFormattedAddress

class MyContactDetailsActivityPresenter(private val viewModel: AddressActivityViewModel): BasePresenter<MyContactDetailsActivityPresenter.View>() {

    interface View : MvpDorbenorView {
        fun goToAddress(address: String)

        fun call(phoneNumber: String)

        fun showAccount(address: String, phoneNumber: String?)
    }

    override fun onViewResumed() {
        super.onViewResumed()

        // This reads the company's main contact, while the click handlers use getUserContact(). If
        // the company or its main contact is null, showAccount is never called.
        viewModel.getUserCompany()?.mainContact?.let {
            showAccount(it)
        }
    }

    fun onAddressClicked() {
        ifViewAttached { view ->
            viewModel.getUserContact()?.let {
                view.goToAddress(it.getFullAddress())
            }
        }
    }

    fun onPhoneNumberClicked() {
        ifViewAttached { view ->
            viewModel.getUserContact()?.let {
                // A null or blank number stops here without calling the view, so the !! below
                // cannot throw.
                if (!it.phoneNumber.isNullOrBlank()) {
                    view.call(it.phoneNumber!!)
                }
            }
        }
    }

    fun showAccount(contact: Contact) {
        ifViewAttached {
            it.showAccount(contact.getFullFormattedAddress(), contact.phoneNumber)
        }
    }
}

/*
 * Lets the user pick a document's receiver from companies or contacts. attachPresenter builds a
 * SelectSenderReceiverPresenter in Receiver mode and starts loading companies. Picks from either
 * list go to the presenter as the receiver. The presenter's ContactsSelectedState then drives
 * showContact, which reads only the receiver field. Each handler casts presenter, so each relies
 * on attachPresenter having set it first.
 */
package com.dorbenor.android.views.documents.viewslice.contacts

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.documents.viewslice.BaseEditDocAttrViewSlice
import com.dorbenor.shared.clients.data.model.company.CompanyInfo
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.presentation.presenters.documents.SelectSenderReceiverPresenter

class EditDocSelectReceiverViewSlice(
    documentId: String,
    eventListener: BaseEditDocAttrViewSlice.AttrEventListener
) : EditDocSelectContactViewSlice(
    documentId,
    eventListener
) {
    override fun onViewAttached() {
        super.onViewAttached()
        // Set after the base attach logic has run, so binding is ready when the title is written.
        binding.tvTitle.text = ResourceHelper.get(R.string.receiver)
    }

    override fun attachPresenter() {
        // The arguments follow the presenter's constructor order; only SearchMode.Receiver differs
        // from the sender slice.
        presenter = SelectSenderReceiverPresenter(
            editUseCase,
            fetchAllCompaniesUseCase,
            fetchUserCompanyUseCase,
            fetchTeamCompanyUseCase,
            fetchRecentCompaniesUseCase,
            fetchContactUseCase,
            fetchDocUseCase,
            documentId,
            scope,
            SelectSenderReceiverPresenter.SearchMode.Receiver
        )
        (presenter as SelectSenderReceiverPresenter).initializeCompanies()
    }

    override fun onCompanySelected(company: CompanyInfo) {
        // A company with no mainContact is ignored: the keyboard stays open and nothing is
        // selected.
        company.company.mainContact?.let {
            hideSoftKeyboard()
            (presenter as SelectSenderReceiverPresenter).onReceiverSelected(it)
        }
    }

    override fun onContactSelected(contact: Contact) {
        // Unlike the company path, a contact picked directly is always forwarded.
        hideSoftKeyboard()
        (presenter as SelectSenderReceiverPresenter).onReceiverSelected(contact)
    }

    override fun showContact(state: SelectSenderReceiverPresenter.SenderReceiverViewState.ContactsSelectedState) {
        // A state whose receiver is null hides the contact view, even if its sender is set.
        state.receiver?.let {
            showExistingContact(it)
        } ?: hideExistingContact()
    }

    /**
     * Clears only the receiver; the sender stays on the document.
     */
    override fun removeContact() {
        (presenter as SelectSenderReceiverPresenter).removeReceiver()
    }
}

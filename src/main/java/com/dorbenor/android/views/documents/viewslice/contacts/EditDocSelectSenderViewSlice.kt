/*
 * Lets the user pick a document's sender from companies or contacts. attachPresenter builds a
 * SelectSenderReceiverPresenter in Sender mode and starts loading companies. Picks from either
 * list go to the presenter as the sender. The presenter's ContactsSelectedState then drives
 * showContact, which reads only the sender field. Each handler casts presenter, so each relies on
 * attachPresenter having set it first.
 */
package com.dorbenor.android.views.documents.viewslice.contacts

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.documents.viewslice.BaseEditDocAttrViewSlice
import com.dorbenor.shared.clients.data.model.company.CompanyInfo
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.presentation.presenters.documents.SelectSenderReceiverPresenter

class EditDocSelectSenderViewSlice(
    documentId: String,
    eventListener: BaseEditDocAttrViewSlice.AttrEventListener
) : EditDocSelectContactViewSlice(
    documentId,
    eventListener
) {
    override fun onViewAttached() {
        super.onViewAttached()
        // Set after the base attach logic has run, so binding is ready when the title is written.
        binding.tvTitle.text = ResourceHelper.get(R.string.sender)
    }

    override fun attachPresenter() {
        // The arguments follow the presenter's constructor order; only SearchMode.Sender differs
        // from the receiver slice.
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
            SelectSenderReceiverPresenter.SearchMode.Sender
        )
        (presenter as SelectSenderReceiverPresenter).initializeCompanies()
    }

    override fun onCompanySelected(company: CompanyInfo) {
        // A company with no mainContact is ignored: the keyboard stays open and nothing is
        // selected.
        company.company.mainContact?.let {
            hideSoftKeyboard()
            (presenter as SelectSenderReceiverPresenter).onSenderSelected(it)
        }

    }

    override fun onContactSelected(contact: Contact) {
        // Unlike the company path, a contact picked directly is always forwarded.
        hideSoftKeyboard()
        (presenter as SelectSenderReceiverPresenter).onSenderSelected(contact)
    }

    override fun showContact(state: SelectSenderReceiverPresenter.SenderReceiverViewState.ContactsSelectedState) {
        // A state whose sender is null hides the contact view, even if its receiver is set.
        state.sender?.let {
            showExistingContact(it)
        } ?: hideExistingContact()
    }

    /**
     * Clears only the sender; the receiver stays on the document.
     */
    override fun removeContact() {
        (presenter as SelectSenderReceiverPresenter).removeSender()
    }
}

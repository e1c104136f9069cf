/*
 * Reuses SelectBranchDialog for documents by handling the base dialog's callbacks itself and
 * passing them on to its own listener, together with the PARAMETER_SELECT_AS_SENDER flag read from
 * the arguments.
 */
package com.dorbenor.android.views.companies

import android.app.Dialog
import android.os.Bundle

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.Contact

class SelectDocBranchDialog : SelectBranchDialog(), SelectBranchDialog.EventListener {

    companion object {

        const val PARAMETER_SELECT_AS_SENDER = "PARAMETER_SELECT_AS_SENDER"
    }

    var listener: EventListener? = null

    interface EventListener {
        fun onBranchSelected(branch: Contact, selectAsSender: Boolean)
        fun onAddNewBranchSelected(company: Company, selectAsSender: Boolean)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Registering itself replaces any listener set on the base dialog earlier, and it happens
        // before the base class builds the view.
        setEventListener(this)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onBranchSelected(branch: Contact) {
        // getBoolean gives false if the sender flag was never put in the arguments.
        listener?.onBranchSelected(branch, requireArguments().getBoolean(PARAMETER_SELECT_AS_SENDER))
        dismiss()
    }

    override fun onAddNewBranchSelected(company: Company) {
        listener?.onAddNewBranchSelected(company, requireArguments().getBoolean(PARAMETER_SELECT_AS_SENDER))
        dismiss()
    }

    override fun onDestroy() {
        listener = null
        super.onDestroy()
    }
}

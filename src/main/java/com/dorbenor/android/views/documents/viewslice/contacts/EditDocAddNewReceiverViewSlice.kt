/*
 * Shows a form for a new contact and, on save, passes the entered details to the presenter as the
 * document's receiver. The layout, input gathering through getInfo and the presenter all come from
 * BaseEditDocAddNewContactViewSlice.
 */
package com.dorbenor.android.views.documents.viewslice.contacts

import android.view.LayoutInflater
import android.view.ViewGroup

import com.dorbenor.android.simpleimport.databinding.LayoutEditDocAddNewContactBinding
import com.dorbenor.android.views.documents.viewslice.BaseEditDocAttrViewSlice
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocAddNewContactPresenter

class EditDocAddNewReceiverViewSlice(
    documentId: String,
    eventListener: BaseEditDocAttrViewSlice.AttrEventListener,
    name: String?,
) : BaseEditDocAddNewContactViewSlice(
    documentId,
    eventListener,
    name
) {
    /**
     * The cast throws if the inherited presenter is not an EditDocAddNewContactPresenter.
     */
    override fun saveData() {
        (presenter as EditDocAddNewContactPresenter).addNewReceiver(getInfo())
    }

    override fun getViewBinding(viewGroup: ViewGroup?): LayoutEditDocAddNewContactBinding =
        LayoutEditDocAddNewContactBinding.inflate(LayoutInflater.from(viewGroup?.context), viewGroup, false)
}

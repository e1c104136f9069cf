/*
 * Shows the sender and receiver contacts of one document and lets the user swap, replace, remove,
 * inspect or edit them. The slice builds a SelectSenderReceiverPresenter from injected use cases.
 * initListeners then starts a coroutine that collects its screenState and wires click handlers
 * that call presenter methods. Each emitted state either redraws both contact cards or asks the
 * event listener to open a selection view. One overflow popup is created lazily and reconfigured
 * for the sender or the receiver each time it opens. The presenter property is cast to
 * SelectSenderReceiverPresenter at every use, so this relies on attachPresenter having stored that
 * type.
 */
package com.dorbenor.android.views.documents.viewslice.contacts

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import android.widget.TextView

import com.dorbenor.android.core.data.model.enums.DocumentAttribute
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutEditDocSenderReceiverBinding
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.utils.extensions.postFix
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.companies.CompanyEditInfosActivity
import com.dorbenor.android.views.companies.CompanyInfoActivity
import com.dorbenor.android.views.documents.viewslice.BaseEditDocAttrViewSlice
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.data.model.company.ContactWithInfo
import com.dorbenor.shared.clients.domain.companies.FetchAllCompaniesUseCase
import com.dorbenor.shared.clients.domain.companies.FetchContactUseCase
import com.dorbenor.shared.clients.domain.companies.FetchRecentCompaniesUseCase
import com.dorbenor.shared.clients.domain.companies.FetchTeamCompanyUseCase
import com.dorbenor.shared.clients.domain.companies.FetchUserCompanyUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConvCountWithCompanyUseCase
import com.dorbenor.shared.clients.extensions.canEdit
import com.dorbenor.shared.clients.extensions.getDetailedAddress
import com.dorbenor.shared.clients.extensions.getLogoDescriptor
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.dorbenor.shared.clients.presentation.presenters.documents.SelectSenderReceiverPresenter

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The document id and listener go to the base slice, and the document id is later handed to the
 * presenter and to every launchAttrView call.
 */
class EditDocSenderReceiverViewSlice(documentId: String, eventListener: BaseEditDocAttrViewSlice.AttrEventListener) :
    BaseEditDocAttrViewSlice<LayoutEditDocSenderReceiverBinding>(documentId, eventListener) {

    /**
     * Use cases are resolved from DIContainer when the slice is constructed and are then passed to
     * the presenter built in attachPresenter.
     */
    private val fetchAllCompaniesUseCase: FetchAllCompaniesUseCase = DIContainer.fetchAllCompaniesUseCase
    private val fetchUserCompanyUseCase: FetchUserCompanyUseCase = DIContainer.fetchUserCompanyUseCase
    private val fetchTeamCompanyUseCase: FetchTeamCompanyUseCase = DIContainer.fetchTeamCompanyUseCase
    private val fetchRecentCompaniesUseCase: FetchRecentCompaniesUseCase = DIContainer.fetchRecentCompaniesUseCase
    private val fetchConvCountWithCompanyUseCase: FetchConvCountWithCompanyUseCase = DIContainer.fetchConvCountWithCompanyUseCase
    private val fetchContactUseCase: FetchContactUseCase = DIContainer.fetchContactUseCase
    /**
     * The popup is inflated only on the first options tap. The same window and its row views are
     * reused afterwards, and only their text, enabled state and listeners change per opening.
     */
    private val overflowMenu: PopupWindow by lazy { createOverflowMenu() }

    /**
     * The view is inflated with attachToRoot false, so the parent is used for layout params but is
     * not modified here.
     */
    override fun getViewBinding(viewGroup: ViewGroup?): LayoutEditDocSenderReceiverBinding {
        return LayoutEditDocSenderReceiverBinding.inflate(
            LayoutInflater.from(viewGroup?.context), viewGroup, false
        )
    }

    /**
     * Besides the fetch use cases, the presenter receives editUseCase and fetchDocUseCase from the
     * base slice, plus this slice's document id and scope.
     */
    override fun attachPresenter() {
        presenter = SelectSenderReceiverPresenter(
            editUseCase,
            fetchAllCompaniesUseCase,
            fetchUserCompanyUseCase,
            fetchTeamCompanyUseCase,
            fetchRecentCompaniesUseCase,
            fetchContactUseCase,
            fetchDocUseCase,
            documentId,
            scope
        )
    }

    override fun saveData() {

    }

    /**
     * The reload is skipped until the slice is initialized, so an early resume never touches a
     * presenter or binding that is not set up yet. Later resumes, for example returning from the
     * company screens started below, ask the presenter to reload the contacts.
     */
    override fun onResume() {
        super.onResume()
        if (inInitialized()) {
            (presenter as SelectSenderReceiverPresenter).refreshContacts()
        }
    }

    /**
     * The collector is launched in scope before the listeners are wired, and its Job is returned
     * to the caller. Taps on the cards or the swap icon only call presenter methods, and the
     * visible result arrives through screenState.
     */
    override fun initListeners(): List<Job> {

        val stateCollectorJob = scope.launch {
            (presenter as SelectSenderReceiverPresenter).screenState.collect { onSenderReceiverViewStateChange(it) }
        }

        //set listeners
        binding.ivSwap.setOnClickListener { (presenter as SelectSenderReceiverPresenter).onSwapSenderReceiver() }
        binding.imgBack.setOnClickListener { exit() }
        binding.senderContainer.setOnClickListener { (presenter as SelectSenderReceiverPresenter).selectNewSender() }
        binding.receiverContainer.setOnClickListener { (presenter as SelectSenderReceiverPresenter).selectNewReceiver() }
        binding.ivSenderOptions.setOnClickListener { showOverflowMenu(binding.ivSenderOptions, SelectSenderReceiverPresenter.SearchMode.Sender) }
        binding.ivReceiverOptions.setOnClickListener { showOverflowMenu(binding.ivReceiverOptions, SelectSenderReceiverPresenter.SearchMode.Receiver) }
        return listOf(stateCollectorJob)
    }

    /**
     * A ContactsSelectedState redraws both cards. Each selection state opens the matching
     * selection attribute view for this document with no extra argument. ShowComplete and any
     * other unlisted state do nothing.
     */
    private fun onSenderReceiverViewStateChange(state: SelectSenderReceiverPresenter.SenderReceiverViewState) {
        when (state) {
            is SelectSenderReceiverPresenter.SenderReceiverViewState.ContactsSelectedState -> showContacts(
                state.sender,
                state.receiver
            )

            is SelectSenderReceiverPresenter.SenderReceiverViewState.SenderSelectionViewState -> eventListener.launchAttrView(
                DocumentAttribute.SelectSender,
                documentId,
                null
            )

            is SelectSenderReceiverPresenter.SenderReceiverViewState.ReceiverSelectionViewState -> eventListener.launchAttrView(
                DocumentAttribute.SelectReceiver,
                documentId,
                null
            )

            SelectSenderReceiverPresenter.SenderReceiverViewState.ShowError -> notifyError()
            SelectSenderReceiverPresenter.SenderReceiverViewState.ShowComplete -> {}
            SelectSenderReceiverPresenter.SenderReceiverViewState.ShowDocNotFoundError -> onDocNotFound()
            else -> {}
        }
    }


    /**
     * Both sides are redrawn on every contact state, so a side that became null switches back to
     * its empty placeholder.
     */
    private fun showContacts(sender: ContactWithInfo?, receiver: ContactWithInfo?) {
        showSender(sender)
        showReceiver(receiver)
    }

    /**
     * A null contact hides the sender card and shows the empty-sender view instead, leaving the
     * other sender fields untouched.
     */
    private fun showSender(contactInfo: ContactWithInfo?) {
        if (contactInfo == null) {
            binding.senderView.visibility = View.GONE
            binding.emptySenderView.visibility = View.VISIBLE
            return
        }
        val contact = contactInfo.contact
        binding.senderView.visibility = View.VISIBLE
        binding.emptySenderView.visibility = View.GONE
        // The logo gets the contact company's descriptor, the team company's descriptor when one
        // exists, and the logged-in user's token.
        binding.ivSenderLogo.load(
            LogoImageView.Params(
                contact.company.getLogoDescriptor(), contactInfo.teamCompany?.getLogoDescriptor(), AndroidLoggedInUserProvider.getToken()
            )
        )
        // companyName wins when non-null. Otherwise first and last name are joined with a space,
        // so firstName "Ana" and lastName "Lee" give "Ana Lee", and the postFix is then appended
        // after another space.
        val contactName = contact.companyName ?: (contact.firstName + " " + contact.lastName)
        binding.tvSenderName.text = contactName + " " + contact.postFix
        binding.tvSenderAddress.text = contact.getDetailedAddress()

        // The document counter and its icon are made visible on each non-null render, and the
        // counter is shown as its plain number.
        binding.tvDocumentCountSender.visibility = View.VISIBLE
        binding.ivDocsSender.visibility = View.VISIBLE
        binding.tvDocumentCountSender.text = contact.documentCounter.toString()
    }

    /**
     * Mirrors showSender for the receiver views, with the same null placeholder, name fallback and
     * counter handling.
     */
    private fun showReceiver(contactInfo: ContactWithInfo?) {
        if (contactInfo == null) {
            binding.receiverView.visibility = View.GONE
            binding.emptyReceiverView.visibility = View.VISIBLE
            return
        }
        val contact = contactInfo.contact
        binding.receiverView.visibility = View.VISIBLE
        binding.emptyReceiverView.visibility = View.GONE

        binding.ivReceiverLogo.load(
            LogoImageView.Params(
                contact.company.getLogoDescriptor(), contactInfo.teamCompany?.getLogoDescriptor(), AndroidLoggedInUserProvider.getToken()
            )
        )
        val contactName = contact.companyName ?: (contact.firstName + " " + contact.lastName)
        binding.tvReceiverName.text = contactName + " " + contact.postFix
        binding.tvReceiverAddress.text = contact.getDetailedAddress()

        binding.tvDocumentCountReceiver.visibility = View.VISIBLE
        binding.ivDocsReceiver.visibility = View.VISIBLE
        binding.tvDocumentCountReceiver.text = contact.documentCounter.toString()
    }

    /**
     * The popup is focusable and outside-touchable, so a tap outside dismisses it. Clipping is off
     * so it may extend past the screen edge, and its height is fixed at 216dp converted to pixels.
     */
    private fun createOverflowMenu(): PopupWindow {
        val popupView = LayoutInflater.from(context)
            .inflate(R.layout.layout_sender_receiver_menu, null)
        val popupWindow = PopupWindow(popupView, WRAP_CONTENT, WRAP_CONTENT)
        popupWindow.elevation = 5.0f
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.isClippingEnabled = false
        popupWindow.height = getIntPxForDp(216f)
        return popupWindow
    }

    /**
     * The same menu serves both sides. The rows are looked up in the shared content view on every
     * call, and their listeners are replaced, so each row acts on whichever side opened the menu
     * last.
     */
    private fun showOverflowMenu(anchor: View, pressedButtonType: SelectSenderReceiverPresenter.SearchMode) {
        val changeSenderContainer =
            overflowMenu.contentView.findViewById<ViewGroup>(R.id.change_sender_container)
        val contactDetailsContainer =
            overflowMenu.contentView.findViewById<ViewGroup>(R.id.contact_details_container)
        val editAddressContainer =
            overflowMenu.contentView.findViewById<ViewGroup>(R.id.edit_address_container)
        val removeContainer = overflowMenu.contentView.findViewById<ViewGroup>(R.id.remove_container)
        val changeSenderReceiverTV =
            overflowMenu.contentView.findViewById<TextView>(R.id.tv_change_contact)

        when (pressedButtonType) {
            SelectSenderReceiverPresenter.SearchMode.Sender -> {
                changeSenderReceiverTV.text = ResourceHelper.get(R.string.change_sender)
                // Edit address is enabled only when a sender exists and canEdit returns true. A
                // null sender gives false.
                val isEditEnabled = (presenter as SelectSenderReceiverPresenter).sender?.canEdit() ?: false
                editAddressContainer.setEnabledState(isEditEnabled)

                // Every row performs its action first and then dismisses the popup.
                changeSenderContainer.setOnClickListener {
                    (presenter as SelectSenderReceiverPresenter).selectNewSender()
                    overflowMenu.dismiss()
                }
                contactDetailsContainer.setOnClickListener {
                    showSenderDetails()
                    overflowMenu.dismiss()
                }
                editAddressContainer.setOnClickListener {
                    editSender()
                    overflowMenu.dismiss()
                }
                removeContainer.setOnClickListener {
                    (presenter as SelectSenderReceiverPresenter).removeSender()
                    overflowMenu.dismiss()
                }
            }

            SelectSenderReceiverPresenter.SearchMode.Receiver -> {
                changeSenderReceiverTV.text = ResourceHelper.get(R.string.change_receiver)
                // The same rule as for the sender: with no receiver, the edit row is disabled.
                val isEditEnabled = (presenter as SelectSenderReceiverPresenter).receiver?.canEdit() ?: false
                editAddressContainer.setEnabledState(isEditEnabled)

                changeSenderContainer.setOnClickListener {
                    (presenter as SelectSenderReceiverPresenter).selectNewReceiver()
                    overflowMenu.dismiss()
                }
                contactDetailsContainer.setOnClickListener {
                    showReceiverDetails()
                    overflowMenu.dismiss()
                }
                editAddressContainer.setOnClickListener {
                    editReceiver()
                    overflowMenu.dismiss()
                }
                removeContainer.setOnClickListener {
                    (presenter as SelectSenderReceiverPresenter).removeReceiver()
                    overflowMenu.dismiss()
                }
            }

            else -> {}
        }

        // The negative 230dp x offset shifts the menu left of the options icon it hangs from, with
        // no vertical offset.
        overflowMenu.showAsDropDown(
            anchor,
            -getIntPxForDp(230f),
            0
        )
    }

    /**
     * Nothing happens when there is no sender or the sender has no company.
     */
    private fun showSenderDetails() {
        (presenter as SelectSenderReceiverPresenter).sender?.company?.let {
            navigateToCompanyInfo(
                it
            )
        }
    }

    private fun editSender() {
        (presenter as SelectSenderReceiverPresenter).sender?.company?.let {
            // The sender is read from the presenter a second time for the contact id. The let body
            // runs only after the first read returned a non-null sender with a company.
            navigateToEditAddress(it, (presenter as SelectSenderReceiverPresenter).sender!!)
        }
    }

    /**
     * Same as showSenderDetails, for the receiver.
     */
    private fun showReceiverDetails() {
        (presenter as SelectSenderReceiverPresenter).receiver?.company?.let {
            navigateToCompanyInfo(
                it
            )
        }
    }

    private fun editReceiver() {
        (presenter as SelectSenderReceiverPresenter).receiver?.company?.let {
            // As in editSender, the receiver is read again after the let confirmed it had a
            // company.
            navigateToEditAddress(it, (presenter as SelectSenderReceiverPresenter).receiver!!)
        }
    }

    private fun navigateToCompanyInfo(company: Company) {
        val intent = CompanyInfoActivity.getIntentForCompanyInfo(
            context,
            company.fId
        )
        // With FLAG_ACTIVITY_SINGLE_TOP, an existing CompanyInfoActivity already at the top of the
        // task is reused instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        context.startActivity(intent)
    }
    /**
     * The edit screen needs both the company id and the contact id. The resulting changes are
     * picked up again through the refresh in onResume.
     */
    private fun navigateToEditAddress(company: Company, contact: Contact) {
        context.startActivity(
            CompanyEditInfosActivity.getEditContactIntent(
                context,
                company.fId,
                contact.fId
            )
        )
    }

    companion object
}

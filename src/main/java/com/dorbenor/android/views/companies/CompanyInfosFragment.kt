/*
 * Shows a company's contact card and turns taps on its rows into intents for the dialer, maps,
 * mail, browser and in-app screens. Each tap only calls a presenter handler, and the presenter
 * answers by emitting a state. initObservers collects those states and sends each one to the
 * matching method here, which fills the layout or starts an activity. The presenter is built from
 * the company id stored in the fragment arguments and from the activity-scoped view model, so both
 * must be in place before it is created.
 */
package com.dorbenor.android.views.companies

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentCompanyInfosBinding
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.getInteractionColor
import com.dorbenor.android.utils.extensions.getPrimaryButtonTextColor
import com.dorbenor.android.utils.extensions.getPrimaryColor
import com.dorbenor.android.utils.extensions.getPrimaryFlatButtonColor
import com.dorbenor.android.views.BaseActivityInteractor
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.extensions.canEdit
import com.dorbenor.shared.clients.extensions.getFormattedAddress
import com.dorbenor.shared.clients.extensions.logToConsole
import com.dorbenor.shared.clients.presentation.factories.CompanyViewModelFactory
import com.dorbenor.shared.clients.presentation.presenters.companies.CompanyInfoPresenter
import com.dorbenor.shared.clients.presentation.presenters.companies.CompanyInfoPresenter.CompanyInfoState
import com.dorbenor.shared.clients.presentation.presenters.companies.CompanyInfoPresenter.CompanyInfoState.ApplyBranding
import com.dorbenor.shared.clients.presentation.presenters.companies.CompanyInfoPresenter.CompanyInfoState.DismissWithError
import com.dorbenor.shared.clients.presentation.presenters.companies.CompanyInfoPresenter.CompanyInfoState.NavigateToConversation
import com.dorbenor.shared.clients.presentation.presenters.companies.CompanyInfoPresenter.CompanyInfoState.NavigateToNewConversationDialog
import com.dorbenor.shared.clients.presentation.presenters.companies.CompanyInfoPresenter.CompanyInfoState.ShowContact
import com.dorbenor.shared.clients.presentation.viewModels.companies.CompanyDetailViewModel
import kotlinx.coroutines.launch
import studio.carbonylgroup.textfieldboxes.TextFieldBoxes

/**
 * The binding and presenter types passed to the base class are the ones getViewBinding and
 * createPresenter must return.
 */
class CompanyInfosFragment :
    BaseFragmentInteractor<FragmentCompanyInfosBinding, CompanyInfoPresenter>() {
    /**
     * Scoped to the host activity rather than this fragment, so every fragment in that activity
     * shares the same CompanyDetailViewModel instance. The presenter receives it in
     * createPresenter.
     */
    val viewModel: CompanyDetailViewModel by activityViewModels { CompanyViewModelFactory }

    companion object {
        private const val PARAMETER_COMPANY_ID = "PARAMETER_COMPANY_ID"

        /**
         * The id goes into the arguments bundle instead of a field, so it survives the fragment
         * being recreated. createPresenter reads it back from there.
         */
        fun newInstance(companyId: String): CompanyInfosFragment =
            CompanyInfosFragment().apply {
                arguments = Bundle().apply {
                    putString(PARAMETER_COMPANY_ID, companyId)
                }
            }

    }

    override fun getTagName(): String = "CompanyInfosFragment"

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentCompanyInfosBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as BaseActivityInteractor<*>).setActionbarTitle(getString(R.string.contact_title))

        with(binding.rootContent) {
            numberContainer.setOnClickListener { presenter.handlePhoneNumberClicked() }
            addressContainer.setOnClickListener { presenter.handleAddressClicked() }
            emailContainer.setOnClickListener { presenter.handleMailClicked() }
            websiteContainer.setOnClickListener { presenter.handleWebsiteClicked() }
            supportPageContainer.setOnClickListener { presenter.handleSupportClicked() }
            helpContainer.setOnClickListener { presenter.handleHelpClicked() }
            twitterContainer.setOnClickListener { presenter.handleTwitterClicked() }
            facebookContainer.setOnClickListener { presenter.handleFacebookClicked() }
            moreAddressContainer.setOnClickListener { presenter.handleGetContactsClicked() }
            convAction.setOnClickListener { presenter.handleChatAction() }
        }

        initObservers()

    }

    /**
     * requireArguments throws if no bundle was set at all. A bundle without the id key throws
     * IllegalStateException instead, so a fragment built without newInstance fails as soon as its
     * presenter is created.
     */
    override fun createPresenter(): CompanyInfoPresenter {
        val parameters = requireArguments()
        if (parameters.containsKey(PARAMETER_COMPANY_ID)) {
            val companyId = parameters.getString(PARAMETER_COMPANY_ID, "")
            return CompanyInfoPresenter(
                lifecycleScope,
                companyId,
                viewModel
            )
        } else {
            throw IllegalStateException(PARAMETER_COMPANY_ID + " should be provided!")
        }
    }

    fun initObservers() {
        // Collection runs in the fragment view's lifecycleScope and reacts to each state the
        // presenter emits.
        viewLifecycleOwner.lifecycleScope.launch {
            // Only the listed states change the screen. Any other state falls into the empty else
            // branch and is ignored.
            presenter.screenState_.collect {
                when (it) {
                    is ApplyBranding -> applyBranding(it.company)
                    is CompanyInfoState.Call -> call(it.phoneNumber)
                    is DismissWithError -> {
                        // The toast is built from requireContext before the activity finishes, so
                        // the message still appears as the screen closes.
                        notifyError(it.msgKey)
                        requireActivity().finish()
                    }

                    is CompanyInfoState.GoToAddress -> goToAddress(it.address)
                    is CompanyInfoState.GoToAllContacts -> goToAllContacts(it.companyId)
                    is NavigateToConversation -> navigateToConversation(it.conversation.id)
                    is NavigateToNewConversationDialog -> showNewConversationDialog(it.company)
                    is CompanyInfoState.OpenWebView -> openWebView(it.url)
                    is CompanyInfoState.SendEmail -> sendEmail(it.email)
                    is ShowContact -> showContact(it.contact, it.company, it.isChatAllowed)
                    is CompanyInfoState.ShowError -> notifyError(it.msgKey)
                    else -> {}
                }
            }
        }
    }

    /**
     * Each optional field either fills its text view or collapses its whole row with isGone. This
     * method only hides rows and never makes them visible again, so each row keeps the state set
     * the last time it ran.
     */
    fun showContact(contact: Contact, company: Company, isChatAllowed: Boolean) {
        with(binding.rootContent) {
            contactName.text = company.companyName

            convAction.isVisible = isChatAllowed
            val formattedAddress = contact.getFormattedAddress()
            if (formattedAddress.isEmpty()) {
                addressContainer.isGone = true
            } else {
                addressTxt.text = formattedAddress
            }
            if (contact.phoneNumber.isNullOrEmpty()) {
                numberContainer.isGone = true
            } else {
                phoneTxt.text = contact.phoneNumber
            }
            if (contact.email.isNullOrEmpty()) {
                emailContainer.isGone = true
            } else {
                emailTxt.text = contact.email
            }
            if (contact.url.isNullOrEmpty()) {
                websiteContainer.isGone = true
            } else {
                websiteTxt.text = contact.url
            }
            // The support section header hides only when both URLs are missing. For example, a
            // supportURL with a null userPortalURL keeps the header and the support row, and only
            // the help row below is hidden.
            if (contact.supportURL.isNullOrEmpty() && contact.userPortalURL.isNullOrEmpty()) {
                supportContainer.isGone = true
                titleSupport.isGone = true
            }
            if (contact.supportURL.isNullOrEmpty()) {
                supportPageContainer.isGone = true
            } else {
                supportTxt.text = contact.supportURL
            }
            if (contact.userPortalURL.isNullOrEmpty()) {
                helpContainer.isGone = true
            } else {
                helpTxt.text = contact.userPortalURL
            }

            // This follows the same pattern as the support section: the social header hides only
            // when both accounts are empty, and each row then handles its own account.
            if (company.twitterAccount.isNullOrEmpty() && company.facebookAccount.isNullOrEmpty()) {
                socialMediaContainer.isGone = true
                titleMedia.isGone = true
            }
            if (company.twitterAccount.isNullOrEmpty()) {
                twitterContainer.isGone = true
            } else {
                twitterTxt.text = "https://twitter.com/${company.twitterAccount}"
            }

            if (company.facebookAccount.isNullOrEmpty()) {
                facebookContainer.isGone = true
            } else {
                facebookTxt.text = "https://facebook.com/${company.facebookAccount}"
            }

            // The count text is set only when there are two or more contacts. For example, with 3
            // contacts the more_addresses format receives 3. Whether the row is shown at all
            // depends only on canEdit in the next line.
            if (company.contacts.size > 1) allAddressTxt.text = String.format(getString(R.string.more_addresses), company.contacts.size)
            if (!company.canEdit()) moreAddressContainer.isGone = true
        }
    }

    fun goToAllContacts(companyId: String) {
        navigateTo(
            DorbenorApplication.instance.component.injectableProvider.getCompanyBranchesActivity(
                requireActivity(),
                companyId
            )
        )
    }

    fun applyBranding(company: Company) {

        with(binding.rootContent) {
            // mutate gives this view its own copy of the drawable state, so the tint does not
            // spread to other views that share the same background resource.
            var drawable = convAction.background.mutate()
            drawable.setTint(company.getPrimaryFlatButtonColor())
            convAction.background = drawable
            btnStartTxt.setTextColor(company.getPrimaryButtonTextColor())
            ivStartChat.applyTint(company.getPrimaryButtonTextColor())
            // A single interaction color is used for every tappable text, so all the link rows
            // look the same.
            company.getInteractionColor().let {
                phoneTxt.setTextColor(it)
                emailTxt.setTextColor(it)
                websiteTxt.setTextColor(it)
                twitterTxt.setTextColor(it)
                facebookTxt.setTextColor(it)
                supportTxt.setTextColor(it)
                helpTxt.setTextColor(it)
            }
        }
    }

    /**
     * The positive and negative buttons in this dialog are colored with the company's primary
     * color once the dialog is shown.
     */
    fun showNewConversationDialog(company: Company) {
        val primaryColor: Int = company.getPrimaryColor()

        // noAutoDismiss keeps the dialog open after any button click. Each handler must dismiss it
        // itself, which lets the create button leave it open while it shows a validation error.
        MaterialDialog(requireContext())
            .noAutoDismiss()
            .customView(R.layout.dialog_new_conversation).also { dialog ->
                with(dialog) {
                    negativeButton(com.dorbenor.android.camera.R.string.cancel, click = { dialog.dismiss() })
                    // The subject is trimmed before its length is checked against 2..200
                    // inclusive. For example, " a " becomes "a" with length 1 and shows the range
                    // error. "Hi" has length 2, so it starts the conversation and closes the
                    // dialog.
                    positiveButton(
                        R.string.create,
                        click = {
                            val title =
                                it.getCustomView().findViewById<EditText>(R.id.subject_text).text
                            val textBoxes =
                                it.getCustomView().findViewById<TextFieldBoxes>(R.id.msg_container)
                            title.trim().let { trimmedTitle ->
                                if (trimmedTitle.length in 2..200) {
                                    presenter.startConversation(trimmedTitle.toString())
                                    it.dismiss()
                                } else {
                                    textBoxes.setError(
                                        getString(
                                            R.string.error_out_of_range,
                                            2,
                                            200
                                        ), false
                                    )
                                }
                            }
                        }
                    )
                    // Button colors are applied in onShow because the action buttons are styled
                    // only once the dialog is displayed.
                    onShow {
                        getActionButton(WhichButton.POSITIVE).updateTextColor(primaryColor)
                        getActionButton(WhichButton.NEGATIVE).updateTextColor(primaryColor)
                    }
                    show()
                }
            }
    }

    /**
     * Opens the detail screen for the conversation the presenter created or found, identified only
     * by its id.
     */
    fun navigateToConversation(conversationId: String) {
        navigateTo(
            DorbenorApplication.instance.component.injectableProvider.getConvDetailActivityIntent(
                requireContext(),
                conversationId,
                null,
                null
            )
        )
    }

    /**
     * The host activity's action bar is shown again before the fragment stops.
     */
    override fun onStop() {
        (activity as BaseActivityInteractor<*>).showActionBarAnimated()
        super.onStop()
    }

    /**
     * Used both for errors the presenter reports and for the DismissWithError case. The message
     * key is shown as the toast text without any lookup.
     */
    fun notifyError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    fun sendEmail(email: String) {
        // ACTION_SEND goes through a chooser, so the user picks the mail app. The recipient is
        // wrapped in an array because EXTRA_EMAIL takes a list of addresses.
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "plain/text"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        intent.putExtra(Intent.EXTRA_SUBJECT, "")
        intent.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.contact_email_body))
        startActivity(Intent.createChooser(intent, ""))
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call, so
     * no call permission is needed. Uri.fromParts encodes characters such as # within the number.
     */
    fun call(phoneNumber: String) {
        navigateTo(Intent(Intent.ACTION_DIAL).apply {
            data = Uri.fromParts("tel", phoneNumber, null)
        })
    }

    fun goToAddress(address: String) {
        // The address is URL-encoded into the query of a geo URI with 0,0 coordinates. For
        // example, "1 Main St" becomes q=1%20Main%20St.
        val gmmIntentUri = Uri.parse("geo:0,0?q=${Uri.encode(address)}")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)

        // Setting the package limits the intent to that one maps app. If the app is missing, the
        // exception is only logged and the user sees nothing.
        mapIntent.`package` = "com.google.android.apps.maps"
        try {
            startActivity(mapIntent)
        } catch (ex: ActivityNotFoundException) {
            ex.logToConsole()
        }
    }

    /**
     * Unlike goToAddress, any app that can view the URL may handle this intent. If none can, the
     * failure is logged and a toast tells the user.
     */
    fun openWebView(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            ex.logToConsole()
            Toast.makeText(
                requireContext(),
                getString(R.string.deeplink_app_not_found),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}

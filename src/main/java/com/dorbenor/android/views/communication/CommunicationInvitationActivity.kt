/*
 * Hosts the screen where a user accepts a communication invitation, optionally entering an SMS TAN
 * and agreeing to terms. The launching intent carries JSON-encoded DTOs, which Params decodes in
 * onCreate. createPresenter passes them, with the view model and lifecycleScope, to
 * CommunicationInvitePresenter. User input flows one way: click, checkbox and text listeners call
 * into the presenter. The presenter answers through its screenState flow, which handleViewStates
 * collects and turns into view changes, dialogs and the activity result. The update-phone dialog
 * is kept in updateNumberDialog, so later states can show errors inside it or dismiss it.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.dorbenor.android.core.extension.StringUtils
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivityCommunicationInvitationBinding
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.utils.extensions.getBrandLinkColor
import com.dorbenor.android.utils.extensions.getPrimaryColor
import com.dorbenor.android.utils.extensions.load
import com.dorbenor.android.utils.extensions.render
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.dorbenorEditText.DorbenorTextField
import com.dorbenor.android.views.layouts.branded.BrandedActivityInteractor
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.getLogoDescriptor
import com.dorbenor.shared.clients.presentation.factories.ConversationViewModelFactory
import com.dorbenor.shared.clients.presentation.presenters.communication.CommunicationInvitePresenter
import com.dorbenor.shared.clients.presentation.presenters.communication.CommunicationInvitePresenter.InviteScreenState
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInviteViewModel

import io.dorbenor.shared.domain.dtos.communication.InvitationInformationDTO
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.serialization.ObjectMapper
import io.dorbenor.shared.utils.validation.ValidationUtil

import kotlinx.coroutines.launch

class CommunicationInvitationActivity :
    BrandedActivityInteractor<CommunicationInvitePresenter>() {
    /**
     * Both lateinit fields are assigned in onCreate; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityCommunicationInvitationBinding
    private lateinit var params: Params
    /**
     * Non-null only while the update-phone-number dialog is open. Its onDismiss callback and
     * onDestroy clear it. showUpdateRequestError checks it to choose between an in-dialog error
     * and a toast.
     */
    private var updateNumberDialog: MaterialDialog? = null

    /**
     * The spinner is loaded once, on first use, and reused each time the TAN request button is
     * disabled. setReSendSMSState casts it to Animatable to start and stop its rotation.
     */
    private val tanProgressBar: Drawable? by lazy {
        ContextCompat.getDrawable(
            this,
            R.drawable.rotating_spinner
        )
    }
    /**
     * The view model is scoped to this activity and built by ConversationViewModelFactory;
     * createPresenter hands it to the presenter.
     */
    private val viewModel:CommunicationInviteViewModel by viewModels { ConversationViewModelFactory }
    override fun hasFragments() = false

    /**
     * Reads params, so it only works once onCreate has assigned params. The presenter also
     * receives lifecycleScope, which ties its coroutines to this activity's lifecycle.
     */
    public override fun createPresenter() = CommunicationInvitePresenter(
        params.invitationInformationDTO,
        params.connectionSettingDTO,
        viewModel,
        AndroidInstanceProvider.instanceMaker.userLanguageProvider,
        lifecycleScope
    )

    /**
     * The argument is shown as-is in a short toast; it is not looked up as a string resource.
     */
    private fun notifyError(msgKey: String) = Toast.makeText(this, msgKey, Toast.LENGTH_SHORT).show()

    private fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Params is parsed before super.onCreate because createPresenter reads it. A launch intent
        // without the invitation extra makes Params throw here, before any view exists.
        params = Params(intent)
        super.onCreate(savedInstanceState)
        binding = ActivityCommunicationInvitationBinding.inflate(layoutInflater)

        setTheme(R.style.MaterialDialogButtonNoCaps)
        setContentView(binding.root)
        setActionbarColors(Color.WHITE, Color.WHITE)
        setHomeButtonAsBack(Color.BLACK)

        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Sends whatever the TAN field currently holds. When the TAN section is hidden, this is
        // still the field's text, possibly empty.
        binding.submitBtn.setOnClickListener {
            presenter.onAcceptClick(binding.tanTxt.text.toString())
        }


        // The checkbox and the TAN field both call onInputChanged with the pair (checked, text).
        // Whichever one changed, the presenter always gets the full current input.
        binding.chkAcceptTermsAndConditions.setOnCheckedChangeListener { _, isChecked ->
            presenter.onInputChanged(isChecked, binding.tanTxt.text.toString())
        }

        binding.requestTanButton.root.setOnClickListener {
            presenter.onReSendSMSClick()
        }

        // LinkMovementMethod lets the ClickableSpans set on these two text views receive taps.
        binding.txtAcceptTermsAndConditions.movementMethod = LinkMovementMethod.getInstance()
        binding.reSendSmsTxt.movementMethod = LinkMovementMethod.getInstance()

        // Called once after inflation. Besides returning the help text, it also colors the TAN
        // request button.
        binding.reSendSmsTxt.text = getResendSmsHelpText()

        // afterTextChanged fires after every edit, programmatic ones included, so the presenter
        // re-evaluates the input on each change.
        binding.tanTxt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                presenter.onInputChanged(
                    binding.chkAcceptTermsAndConditions.isChecked,
                    editable.toString()
                )
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Collection starts only after onCreate has set binding and all listeners, so every state
        // handler can safely touch views.
        handleViewStates()
    }



    private fun handleViewStates()  {
        // The collecting coroutine lives in lifecycleScope and is cancelled when the activity is
        // destroyed. States are handled one at a time, in the order they are emitted.
        lifecycleScope.launch {
            presenter.screenState
                .collect { state ->
                    when (state) {
                        is InviteScreenState.ShowProgress -> showProgress()
                        is InviteScreenState.Dismiss -> {
                            hideProgress()
                            // Progress is hidden before finishing, so the spinner is not left
                            // running while the result is set.
                            dismiss(state.conversationId, state.isInviteAccepted)
                        }

                        is InviteScreenState.ConfirmReSendSMS -> confirmReSendSMS(
                            state.invitationInfo,
                            state.company
                        )
                        is InviteScreenState.ConfirmUpdatePhoneNumber -> confirmUpdatePhoneNumber(
                            state.invitationInfo,
                            state.company
                        )

                        is InviteScreenState.ShowUpdateRequestError -> showUpdateRequestError(
                            state.messageKey
                        )

                        is InviteScreenState.ShowUpdateRequestSuccess -> showUpdateRequestSuccess(
                            state.company
                        )

                        is InviteScreenState.ShowDataPrivacyTerms -> showDataPrivacyTerms(
                            state.titleKey,
                            state.termsKey,
                            state.company
                        )

                        is InviteScreenState.ShowError -> {
                            // The error path also hides progress, so the screen does not stay busy
                            // after a failed request.
                            hideProgress()
                            notifyError(state.errorMsg)
                        }

                        is InviteScreenState.UpdateUI -> {
                            // UpdateUI repaints the form from one info object: branding, which
                            // sections are visible, and the texts. The optional parts (tanDesc,
                            // tosDesc, tosLabel) only change views when non-null. A null leaves
                            // that view's text and visibility exactly as before.
                            applyBranding(
                                state.brandingCompany,
                                state.info.headerLogo
                            )
                            setAcceptToSState(state.info.tosAllowed)
                            setTANInputState(state.info.tanAllowed)
                            updateSubmitButton(
                                state.info.submitText,
                                state.brandingCompany
                            )

                            binding.invitationTitle.setBrandedText(state.info.title)
                            binding.invitationMessageTxt.setBrandedText(state.info.desc)
                            state.info.tanDesc?.let {
                                binding.tanMessageTxt.setBrandedText(it)
                                binding.tanMessageTxt.visibility = View.VISIBLE
                            }
                            state.info.tosDesc?.let {
                                binding.tosMessageTxt.setBrandedText(it)
                                binding.tosMessageTxt.visibility = View.VISIBLE
                            }

                            state.info.tosLabel?.let {
                                updatePolicyTermsText(
                                    it,
                                    state.brandingCompany
                                )
                            }
                        }

                        is InviteScreenState.SetResendSMSState -> setReSendSMSState(state.enabled)
                        is InviteScreenState.SetSubmitState -> setSubmitButtonState(state.enabled)
                        is InviteScreenState.UpdateTimer -> updateTimer(
                            String.format(
                                "%02d:%02d",
                                state.minutes,
                                state.seconds
                            )
                        )
                    }
                }
        }
    }

    /**
     * Does two jobs: it styles the TAN request button and builds the help text below it. Without a
     * branding company, the text color falls back to the interaction color and the background to
     * primary_color; the disabled state uses ms_black for both. The returned text makes the
     * update_phone_num_title term tappable, which calls presenter.onUpdatePhoneClick.
     */
    private fun getResendSmsHelpText(): SpannableString {
        val color = presenter.getBrandingCompany()?.getBrandLinkColor()
            ?: ResourceHelper.getColor(R.color.interaction)
        val disableColor = ResourceHelper.getColor(R.color.ms_black)

        binding.requestTanButton.tvRequestTan.setTextColor(getTextSelector(color, disableColor))

        val bgColor = presenter.getBrandingCompany()?.getPrimaryColor()
            ?: ResourceHelper.getColor(R.color.primary_color)
        binding.requestTanButton.root.background = getBackgroundSelector(bgColor, disableColor)

        val term = ResourceHelper.get(R.string.update_phone_num_title)
        val helpStringResTemplate = ResourceHelper.getFormatted(R.string.resend_sms_help, term)

        val span = SpannableString(helpStringResTemplate)
        // Initialize a new clickable span
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                presenter.onUpdatePhoneClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color =
                    brandingCompany?.getBrandLinkColor() ?: ResourceHelper.getColor(R.color.colorPrimary)
            }
        }

        // The span covers the first occurrence of the term inside the formatted text. For example,
        // a term of length 10 starting at index 25 gives a span from 25 to 35.
        val termStartIndex = helpStringResTemplate.indexOf(term)
        val endIdx = termStartIndex + term.length
        span.setSpan(clickableSpan, termStartIndex, endIdx, 0)

        return span
    }

    /**
     * The checkbox and its label are shown or hidden together.
     */
    private fun setAcceptToSState(enabled: Boolean) {
        val visibility = if (enabled) View.VISIBLE else View.GONE
        binding.txtAcceptTermsAndConditions.visibility = visibility
        binding.chkAcceptTermsAndConditions.visibility = visibility
    }

    /**
     * Enablement comes only from the presenter's SetSubmitState, not from the views themselves.
     */
    private fun setSubmitButtonState(enabled: Boolean) {
        binding.submitBtn.setEnabledState(enabled)
    }

    /**
     * The TAN label, field, request button and help text are switched as one group.
     */
    private fun setTANInputState(enabled: Boolean) {
        val state = if (enabled) View.VISIBLE else View.GONE
        binding.tanLabel.visibility = state
        binding.tanTxt.visibility = state
        binding.requestTanButton.root.visibility = state
        binding.reSendSmsTxt.visibility = state
    }

    /**
     * The toolbar back arrow is routed to the presenter instead of finishing the activity
     * directly.
     */
    override fun onHomePressed() {
        presenter.onCancelClick()
    }

    /**
     * Formats re_send_sms_confirmation with the end of the phone number and renders the result as
     * HTML. Only the positive button reports back to the presenter; cancel just closes the dialog.
     * Button colors are applied in onShow, to the displayed action buttons.
     */
    private fun confirmReSendSMS(
        invitationInformationDTO: InvitationInformationDTO,
        company: Company?
    ) {
        val message = ResourceHelper.get(R.string.re_send_sms_confirmation)
        val phoneNumber = invitationInformationDTO.endOfPhoneNumber

        val styled = StringUtils.fromHTML(String.format(message, phoneNumber))
        val color = company?.getBrandLinkColor() ?: ResourceHelper.getColor(R.color.colorPrimary)

        MaterialDialog(this).show {
            title(R.string.re_send_sms)
            message(text = styled)
            positiveButton(R.string.send) {
                presenter.onReSendSMSConfirmed()
            }
            negativeButton(com.dorbenor.android.camera.R.string.cancel)
            onShow {
                getActionButton(WhichButton.POSITIVE).updateTextColor(color)
                getActionButton(WhichButton.NEGATIVE).updateTextColor(
                    ResourceHelper.getColor(
                        R.color.f_dark_grey
                    )
                )
            }
        }
    }

    /**
     * Builds a custom dialog with a title holding the number's ending, an optional note and a
     * phone input tinted in the brand color. The dialog is kept in updateNumberDialog so that the
     * success and error states can reach it later.
     */
    private fun confirmUpdatePhoneNumber(
        invitationInformationDTO: InvitationInformationDTO,
        company: Company?
    ) {
        val title = ResourceHelper.get(R.string.update_number_desc)
        val phoneNumber = invitationInformationDTO.endOfPhoneNumber

        val styled = StringUtils.fromHTML(String.format(title, phoneNumber))
        val color = company?.getBrandLinkColor() ?: ResourceHelper.getColor(R.color.colorPrimary)

        val customView: View =
            LayoutInflater
                .from(this)
                .inflate(R.layout.layout_phone_number_update, null)

        customView.findViewById<TextView>(R.id.update_request_title).text = styled

        val desc = customView.findViewById<TextView>(R.id.update_request_desc)
        val edtPhoneNo = customView.findViewById<EditText>(R.id.edt_phone_number)
        val phoneNumberContainer =
            customView.findViewById<DorbenorTextField>(R.id.phone_number_container)
        phoneNumberContainer.setPrimaryColor(color)

        // The note naming the company is shown only when a company name exists; otherwise the note
        // view is hidden.
        company?.companyName?.let {
            desc.visibility = View.VISIBLE
            val desStr = ResourceHelper.get(R.string.update_number_note)
            desc.text = StringUtils.fromHTML(String.format(desStr, it))
        } ?: desc.run { visibility = View.GONE }

        updateNumberDialog = MaterialDialog(this).show {
            customView(view = customView)

            // Clearing the field here means showUpdateRequestError falls back to a toast once the
            // dialog is gone.
            onDismiss {
                updateNumberDialog = null
            }

            // Because the buttons do not close the dialog on their own, Back calls dismiss
            // explicitly. Invalid input therefore leaves the dialog open with an error on the
            // field.
            noAutoDismiss()

            positiveButton(R.string.submit_request) {
                val phNo = edtPhoneNo.text.toString()
                // The number reaches the presenter only if it is non-blank and passes
                // ValidationUtil.isValidContactNumber.
                if (phNo.isNotBlank() && ValidationUtil.isValidContactNumber(phNo)) {
                    presenter.onUpdatePhoneConfirmed(phNo)
                } else {
                    phoneNumberContainer.setError(ResourceHelper.get(R.string.invalid_phone_number), true)
                }
            }

            negativeButton(R.string.Back) {
                dismiss()
            }
            onShow {
                getActionButton(WhichButton.POSITIVE).updateTextColor(color)
                getActionButton(WhichButton.NEGATIVE).updateTextColor(
                    ResourceHelper.getColor(
                        R.color.f_dark_grey
                    )
                )
            }
        }
    }

    /**
     * Closes the phone input dialog first, if it is open, then shows a confirmation dialog whose
     * Back button simply closes it.
     */
    private fun showUpdateRequestSuccess(company: Company?) {
        updateNumberDialog?.dismiss()

        val color = company?.getBrandLinkColor() ?: ResourceHelper.getColor(R.color.colorPrimary)

        MaterialDialog(this).show {
            title(R.string.update_number_request_sent)
            message(R.string.update_number_request_success)
            positiveButton(R.string.Back)
            onShow {
                getActionButton(WhichButton.POSITIVE).updateTextColor(color)
            }
        }
    }

    /**
     * Puts the message on the phone field when the update dialog is still open, otherwise shows it
     * as a toast.
     */
    private fun showUpdateRequestError(msgKey: String) {
        if (updateNumberDialog != null) {
            val customView = updateNumberDialog?.getCustomView()

            val phoneNumberContainer =
                customView?.findViewById<DorbenorTextField>(R.id.phone_number_container)
            phoneNumberContainer?.setError(msgKey, true)
        } else {
            notifyError(msgKey)
        }
    }

    /**
     * Toggles the request button between normal and waiting looks. While the button is disabled,
     * updateTimer fills its text with the countdown.
     */
    private fun setReSendSMSState(enabled: Boolean) {
        binding.requestTanButton.root.setEnabledState(enabled)
        val btnRequestTan = binding.requestTanButton.tvRequestTan
        btnRequestTan.isEnabled = enabled

        if (!enabled) {
            // In the disabled state, left padding drops from 16 dp to 8 dp to make room for the
            // spinner drawn at the start of the text.
            btnRequestTan.setPadding(
                8f.getIntPxForDp(),
                8f.getIntPxForDp(),
                16f.getIntPxForDp(),
                8f.getIntPxForDp()
            )
            btnRequestTan.setCompoundDrawablesWithIntrinsicBounds(tanProgressBar, null, null, null)
            val animation = btnRequestTan.compoundDrawables[0] as Animatable
            animation.start()
        } else {
            btnRequestTan.setPadding(
                16f.getIntPxForDp(),
                8f.getIntPxForDp(),
                16f.getIntPxForDp(),
                8f.getIntPxForDp()
            )
            // The animation is stopped before the drawables are cleared, because afterwards slot 0
            // of compoundDrawables no longer holds the spinner. The text is reset because
            // updateTimer replaced it with the countdown.
            val animation = btnRequestTan.compoundDrawables[0] as Animatable
            animation.stop()
            btnRequestTan.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            btnRequestTan.text = ResourceHelper.get(R.string.request_tan)
        }
    }

    /**
     * Both entries use the same rounded drawable, tinted differently. StateListDrawable uses the
     * first entry whose state set matches, so the enabled tint wins whenever the view is enabled.
     */
    private fun getBackgroundSelector(enableColor: Int, disableColor: Int): StateListDrawable {
        val unwrappedDrawable = ColorUtil.getDrawableWithTint(
            this,
            disableColor,
            R.drawable.rounded_interaction_30
        )
        val wrappedDrawable = ColorUtil.getDrawableWithTint(this, enableColor,
            R.drawable.rounded_interaction_30)

        val states = StateListDrawable()
        states.addState(intArrayOf(android.R.attr.state_enabled), wrappedDrawable)
        states.addState(intArrayOf(-android.R.attr.state_enabled), unwrappedDrawable)

        return states
    }

    private fun getTextSelector(enableColor: Int, disableColor: Int): ColorStateList {
        // The empty state set matches any state, so the disabled color is the fallback for every
        // state that is not enabled.
        val states = arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf())
        val colors =
            intArrayOf(
                enableColor,
                disableColor
            )
        return ColorStateList(states, colors)
    }

    private fun getSelectorColor(enableColor: Int, disableColor: Int): ColorStateList {
        // Here the disabled color is tied explicitly to the not-enabled state. Since a view is
        // either enabled or not, the two entries cover every case.
        val states = arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled))
        val colors = intArrayOf(enableColor, disableColor)
        return ColorStateList(states, colors)
    }

    /**
     * Receives a ready mm:ss string. For example, minutes 2 and seconds 7 are formatted with
     * %02d:%02d as "02:07", which is inserted into the tan_requested text.
     */
    private fun updateTimer(time: String) {
        val requestTanStr = ResourceHelper.getFormatted(R.string.tan_requested, time)
        binding.requestTanButton.tvRequestTan.text = requestTanStr
    }

    private fun showDataPrivacyTerms(headerTitle: String, terms: String, company: Company?) {
        // The terms open in a separate activity, which receives the title, terms and branding
        // company.
        startActivity(PrivacyPolicyActivity.getIntent(this, headerTitle, terms, company))
    }

    /**
     * A branding company, if present, colors the small logo container, renders its logo or
     * initials and shows the powered-by row.
     */
    private fun applyBranding(company: Company?, logo: Pair<Boolean, String?>) {
        company?.run {
            binding.smallLogoContainer.setBackgroundColor(
                logoBackgroundColorCode?.let { ColorUtil.parseColor(it, true) }
                    ?: ResourceHelper.getColor(R.color.colorPrimary)
            )

            this.getLogoDescriptor().render(
                binding.smallLogo,
                binding.smallLogoInitialsTxt,
                AndroidLoggedInUserProvider.token
            )
            binding.poweredByContainer.visibility = View.VISIBLE
        }

        // When logo.first is true, the header logo gets only a background color and no image.
        // Otherwise the URL in logo.second is loaded with a placeholder and an error image;
        // without a URL, the default template image is shown.
        if (logo.first) {
            binding.logo.setBackgroundColor(
                company?.getPrimaryColor() ?: ResourceHelper.getColor(R.color.colorPrimary)
            )
        } else {
            logo.second?.let {
                binding.logo.load(
                    it,
                    placeHolder = R.drawable.progress_drawable_indeterminate,
                    errorDrawable = R.drawable.default_template
                )
            } ?: binding.logo.setImageResource(R.drawable.default_template)
        }
    }

    /**
     * Makes the part of the terms label that matches policyLabel.second tappable and colored.
     * Tapping it asks the presenter to open the privacy terms.
     */
    private fun updatePolicyTermsText(
        policyLabel: Pair<String, String>,
        company: Company?
    ) {
        val term = policyLabel.second
        val label = policyLabel.first
        val text = SpannableStringBuilder(label)
        // Initialize a new clickable span
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                presenter.onDataPrivacyTermsClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color =
                    company?.getBrandLinkColor() ?: ResourceHelper.getColor(R.color.colorPrimary)
            }
        }

        val termStartIndex = label.indexOf(term).let { if (it == -1) 0 else it }
        val endIdx = termStartIndex + term.length
        text.setSpan(
            clickableSpan,
            termStartIndex,
            endIdx,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        binding.txtAcceptTermsAndConditions.text = text
    }

    private fun updateSubmitButton(text: String, company: Company?) {
        val backgroundColor: Int
        val textColor: Int
        // Brand colors are used only when both the background and the text color codes are
        // present; otherwise the button uses colorPrimary with white text.
        if (company?.primaryColorCode == null || company.primaryTextColorCode == null) {
            backgroundColor = ResourceHelper.getColor(R.color.colorPrimary)
            textColor = Color.WHITE
        } else {
            backgroundColor = ColorUtil.parseColor(company.primaryColorCode!!, true)
            textColor = ColorUtil.parseColor(company.primaryTextColorCode!!, true)
        }

        // In the disabled state the button uses black_translucent_97 text on a decision_grey tint.
        binding.submitBtn.setTextColor(
            getSelectorColor(
                textColor,
                ResourceHelper.getColor(R.color.black_translucent_97)
            )
        )
        binding.submitBtn.backgroundTintList = getSelectorColor(
            backgroundColor,
            ResourceHelper.getColor(R.color.decision_grey)
        )
        binding.submitBtn.text = text
    }

    /**
     * Intentionally empty; branding is applied from the UpdateUI state instead.
     */
    override fun setBrandedColor(company: Company) {}

    /**
     * An accepted invite returns RESULT_OK with the conversation id. Any other outcome returns
     * RESULT_CANCELED with no data. Both paths finish the activity.
     */
    private fun dismiss(cid: String, isCommunicationAccepted: Boolean) {
        if (isCommunicationAccepted) {
            val resultIntent = Intent()
            resultIntent.putExtra("PARAM_CONVERSATION_ID", cid)
            // The raw JSON extra from the launching intent is passed through unchanged, not
            // re-encoded from params.
            resultIntent.putExtra("PARAM_INVITATION_INFO_DTO", intent.getStringExtra("PARAM_INVITATION_INFO_DTO"))
            // The TAN is attached only when the invitation requires a password. The value is the
            // field's current text object.
            if (params.invitationInformationDTO.passwordRequired){
                resultIntent.putExtra("PARAM_TAN", binding.tanTxt.text)
            }

            setResult(RESULT_OK, resultIntent)
        } else {
            setResult(RESULT_CANCELED)
        }

        finish()
    }

    override fun onDestroy() {
        // An open update dialog is dismissed, and its reference dropped, before the activity goes
        // away.
        this.updateNumberDialog?.dismiss()
        this.updateNumberDialog = null
        super.onDestroy()
    }

    companion object {
        /**
         * Encodes the DTOs as JSON extras under the same keys that Params reads back. The
         * connection setting extra is written only when it is non-null.
         */
        fun newIntent(
            context: Context,
            invitationInformationDTO: InvitationInformationDTO,
            companyConnectionSettingDTO: CompanyConnectionSettingDTO?
        ): Intent {
            val intent = Intent(context, CommunicationInvitationActivity::class.java)
            intent.apply {
                ObjectMapper.jsonConfig.run {
                    putExtra(
                        "PARAM_INVITATION_INFO_DTO",
                        encodeToString(
                            InvitationInformationDTO.serializer(),
                            invitationInformationDTO
                        )
                    )
                    companyConnectionSettingDTO?.let { connection ->
                        putExtra(
                            "PARAM_CONNECTION_SETTING_DTO",
                            encodeToString(
                                CompanyConnectionSettingDTO.serializer(),
                                connection
                            )
                        )
                    }
                }
            }
            // With CLEAR_TOP and SINGLE_TOP, an existing instance of this activity has the
            // activities above it cleared and is reused instead of being stacked again.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            return intent
        }
    }

    /**
     * Decodes the launch extras written by newIntent, using the same key strings.
     */
    class Params(intent: Intent) {
        val invitationInformationDTO: InvitationInformationDTO
        var connectionSettingDTO: CompanyConnectionSettingDTO? = null
            private set

        init {
            // Without the invitation extra, construction throws UnsupportedOperationException
            // mentioning the intent's data string.
            if (!intent.hasExtra("PARAM_INVITATION_INFO_DTO")) {
                throw UnsupportedOperationException(
                    "Unsupported deepLink provided: ${intent.dataString}"
                )
            }
            val invitationInformationJSON = intent.getStringExtra("PARAM_INVITATION_INFO_DTO")!!
            invitationInformationDTO = ObjectMapper.fromJson(invitationInformationJSON, InvitationInformationDTO::class)

             // The connection setting is optional and stays null when its extra is absent.
             if(intent.hasExtra("PARAM_CONNECTION_SETTING_DTO")) {
                 connectionSettingDTO = ObjectMapper.fromJson(intent.getStringExtra("PARAM_CONNECTION_SETTING_DTO")!!, CompanyConnectionSettingDTO::class)
             }
        }
    }
}

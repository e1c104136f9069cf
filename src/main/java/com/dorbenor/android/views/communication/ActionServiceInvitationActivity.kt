/*
 * Shows an invitation screen for an action bundle, lets the user accept terms and submit, and
 * hands the bundle back to the caller when the invite is accepted. newIntent writes the bundle as
 * JSON into an extra, and Params reads it back in onCreate before the presenter is built from it.
 * The presenter publishes screen states on screenState, which handleViewStates collects from
 * onPostCreate and sends to the view methods below. User input goes the other way through
 * presenter calls: accept, checkbox change, privacy link click and cancel. A Dismiss state sets
 * the activity result and finishes the screen.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivityCommunicationInvitationBinding
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.extensions.getBrandLinkColor
import com.dorbenor.android.utils.extensions.getPrimaryColor
import com.dorbenor.android.utils.extensions.load
import com.dorbenor.android.utils.extensions.render
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.layouts.branded.BrandedActivityInteractor
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.getLogoDescriptor
import com.dorbenor.shared.clients.presentation.factories.ConversationViewModelFactory
import com.dorbenor.shared.clients.presentation.presenters.communication.ActionServiceInvitePresenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInviteViewModel
import io.dorbenor.shared.domain.dtos.action.ActionBundleDTO
import io.dorbenor.shared.serialization.ObjectMapper
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString

class ActionServiceInvitationActivity :
    BrandedActivityInteractor<ActionServiceInvitePresenter>() {

    /**
     * Built lazily by ConversationViewModelFactory and passed to the presenter, so both share one
     * view model instance.
     */
    val viewModel by viewModels<CommunicationInviteViewModel> {
        ConversationViewModelFactory
    }

    /**
     * Assigned in onCreate; any view method that runs before that throws, because the property is
     * lateinit.
     */
    lateinit var binding: ActivityCommunicationInvitationBinding

    /**
     * Parses the launch intent. Building it with an intent that lacks the bundle extra throws, so
     * onCreate fails and the screen never opens.
     */
    class Params(intent: Intent) {
        val actionDTO: ActionBundleDTO

        init {
            if (!intent.hasExtra(PARAM_ACTION_DTO)) {
                throw UnsupportedOperationException("Unsupported deepLink provided: ${intent.dataString}")
            }
            // Decodes the JSON that newIntent wrote with ObjectMapper.jsonConfig, so the two
            // encodings must stay compatible.
            actionDTO = ObjectMapper.fromJson(intent.getStringExtra(PARAM_ACTION_DTO)!!)
        }
    }

    companion object {
        /**
         * The same key is used for the incoming extra and for the result extra set in dismiss.
         */
        private const val PARAM_ACTION_DTO = "PARAM_ACTION_DTO"

        fun newIntent(
            context: Context,
            dto: ActionBundleDTO
        ): Intent = Intent(context, ActionServiceInvitationActivity::class.java)
            .apply { putExtra(PARAM_ACTION_DTO, ObjectMapper.jsonConfig.encodeToString(dto)) }
    }

    override fun hasFragments(): Boolean = false

    /**
     * Set as the first step of onCreate; createPresenter reads it, so it must be assigned before
     * anything asks for the presenter.
     */
    lateinit var params: Params

    override fun createPresenter(): ActionServiceInvitePresenter {
        return ActionServiceInvitePresenter(
            actionBundleDTO = params.actionDTO,
            viewModel = viewModel,
            languageProvider = AndroidInstanceProvider.instanceMaker.userLanguageProvider,
            _scope = lifecycleScope
        )
    }

    /**
     * Left empty; branded colours on this screen are set by applyBranding and updateSubmitButton
     * when an UpdateUI state arrives.
     */
    override fun setBrandedColor(company: Company) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Parsed before super.onCreate so that params is ready if the base class creates the
        // presenter during its own onCreate.
        params = Params(intent)
        super.onCreate(savedInstanceState)
        setTheme(R.style.MaterialDialogButtonNoCaps)
        binding = ActivityCommunicationInvitationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setActionbarColors(
            Color.WHITE,
            Color.WHITE
        )
        setHomeButtonAsBack(
            Color.BLACK
        )
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // TAN views start hidden and are shown only when an UpdateUI state reports tanAllowed.
        setTANInputState(false)
        binding.submitBtn.setOnClickListener {
            presenter.onAcceptClick()
        }
        // The view does not enable the submit button itself; it only reports the checkbox, and
        // enabling happens when a SetSubmitState arrives.
        binding.chkAcceptTermsAndConditions.setOnCheckedChangeListener { _, isChecked ->
            presenter.onInputChanged(isChecked)
        }
        // Without LinkMovementMethod the ClickableSpan added in updatePolicyTermsText would draw
        // but never receive taps.
        binding.txtAcceptTermsAndConditions.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Collection starts here, after onCreate has created binding and set up the click
        // listeners, so states never reach an uninflated layout.
        handleViewStates()
    }

    fun handleViewStates() {
        // Runs in lifecycleScope, so the collection is cancelled only when the activity is
        // destroyed, not when it is stopped.
        lifecycleScope.launch {
            presenter.screenState.collect { viewState ->
                when (viewState) {
                    is ActionServiceInvitePresenter.InviteScreenState.Dismiss -> {
                            dismiss(
                                actionBundleDTO = viewState.actionBundleDTO,
                                isInviteAccepted = viewState.isInviteAccepted
                            )
                        }
                    is ActionServiceInvitePresenter.InviteScreenState.SetSubmitState -> {
                            setSubmitButtonState(
                                enabled = viewState.enabled
                            )
                        }
                    is ActionServiceInvitePresenter.InviteScreenState.ShowDataPrivacyTerms -> {
                            showDataPrivacyTerms(
                                title = viewState.titleKey,
                                terms = viewState.termsKey,
                                company = viewState.company
                            )
                        }
                    is ActionServiceInvitePresenter.InviteScreenState.UpdateUI -> {
                            applyBranding(
                                company = viewState.brandingCompany,
                                logoUrl = viewState.info.headerLogo
                            )
                            setAcceptToSState(
                                enabled = viewState.info.tosAllowed
                            )
                            setTANInputState(viewState.info.tanAllowed)
                            updateSubmitButton(viewState.info.submitText, viewState.brandingCompany)
                            binding.invitationTitle.setBrandedText(viewState.info.title)
                            binding.invitationMessageTxt.setBrandedText(viewState.info.desc)
                            // A null tanDesc or tosDesc leaves the view as it was; these branches
                            // only ever make the text visible, never hide it again.
                            viewState.info.tanDesc?.let {
                                binding.tanMessageTxt.setBrandedText(it)
                                binding.tanMessageTxt.visibility = View.VISIBLE
                            }
                            viewState.info.tosDesc?.let {
                                binding.tosMessageTxt.setBrandedText(it)
                                binding.tosMessageTxt.visibility = View.VISIBLE
                            }
                            // With no tosLabel the terms text keeps whatever it showed before,
                            // including the layout's own text.
                            viewState.info.tosLabel?.let {
                                updatePolicyTermsText(
                                    terms = it,
                                    company = viewState.brandingCompany
                                )
                            }

                        }
                }
            }
        }
    }


    fun dismiss(
        actionBundleDTO: ActionBundleDTO,
        isInviteAccepted: Boolean
    ) {
        // When accepted, the bundle is re-encoded under the same key and returned with RESULT_OK;
        // a declined invite returns RESULT_CANCELED with no data.
        if (isInviteAccepted) {
            val intent: Intent = Intent().apply {
                putExtra(PARAM_ACTION_DTO, ObjectMapper.jsonConfig.encodeToString(actionBundleDTO))
            }
            setResult(RESULT_OK, intent)
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    /**
     * The terms label and its checkbox are always shown or hidden together.
     */
    fun setAcceptToSState(enabled: Boolean) {
        binding.txtAcceptTermsAndConditions.visibility = if (enabled) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.chkAcceptTermsAndConditions.visibility = if (enabled) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun setSubmitButtonState(enabled: Boolean) = binding.submitBtn.setEnabledState(enabled)

    /**
     * The TAN label, input field and resend link are switched as one group.
     */
    fun setTANInputState(enabled: Boolean) {
        val visibility = if (enabled) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.tanLabel.visibility = visibility
        binding.tanTxt.visibility = visibility
        binding.reSendSmsTxt.visibility = visibility
    }

    /**
     * Opens the policy screen on top of this one; this activity stays open underneath.
     */
    fun showDataPrivacyTerms(
        title: String,
        terms: String,
        company: Company?
    ) {
        startActivity(
            PrivacyPolicyActivity.getIntent(
                context = this@ActionServiceInvitationActivity,
                title = title,
                terms = terms,
                company = company
            )
        )
    }
    /**
     * A non-null company sets the small logo's background from logoBackgroundColorCode if present,
     * renders its logo or initials using the logged-in user's token, and shows the powered-by
     * container. For the header logo, a true first flag wins and fills it with the company primary
     * colour or the app primary, even if a URL is also present. Otherwise a non-null URL is loaded
     * with a progress drawable and default_template passed along, and with neither the default
     * template is shown.
     */
    fun applyBranding(company: Company?, logoUrl: Pair<Boolean, String?>) {
        company?.let {
            it.logoBackgroundColorCode?.let { colorCode ->
                binding.smallLogoContainer.setBackgroundColor(
                    ColorUtil.parseColor(
                        colorCode,
                        true
                    )
                )
            }
            it.getLogoDescriptor().render(
                binding.smallLogo,
                binding.smallLogoInitialsTxt,
                AndroidLoggedInUserProvider.getToken()
            )
            binding.poweredByContainer.visibility = View.VISIBLE
        }
        when {
            logoUrl.first -> {
                binding.logo.setBackgroundColor(
                    company?.getPrimaryColor() ?: ResourceHelper.getColor(R.color.colorPrimary)
                )
            }
            logoUrl.second != null -> {
                binding.logo.load(
                    logoUrl.second!!,
                    R.drawable.progress_drawable_indeterminate,
                    R.drawable.default_template
                )
            }
            else -> {
                binding.logo.setImageResource(R.drawable.default_template)
            }
        }
    }

    /**
     * ColorStateList picks the first matching state set: an enabled view gets enableColor, and any
     * view that is not enabled gets disableColor.
     */
    fun getSelectorColor(enableColor: Int, disableColor: Int): ColorStateList =
        ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
            intArrayOf(enableColor, disableColor)
        )

    fun updatePolicyTermsText(terms: Pair<String, String>, company: Company?) {
        val (text, target) = terms
        val spannableBuilder = SpannableStringBuilder(text)
        val startIndex = text.indexOf(target)

        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                presenter.onDataPrivacyTermsClick()
            }
            // Not calling super leaves out ClickableSpan's default underline, so the link is
            // marked only by colour: the brand link colour, or the app primary without a company.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = company?.getBrandLinkColor() ?: ResourceHelper.getColor(R.color.colorPrimary)
            }
        }
        spannableBuilder.setSpan(
            clickableSpan,
            startIndex.takeIf { it != -1 } ?: 0,
            (startIndex.takeIf { it != -1 } ?: 0) + target.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        binding.txtAcceptTermsAndConditions.text = spannableBuilder
    }

    fun updateSubmitButton(text: String, company: Company?) {
        val bgColor: Int
        val textColor: Int
        // Both company colour codes must be present; if either is missing, the button falls back
        // to the app primary background with white text.
        if (company?.primaryColorCode != null && company.primaryTextColorCode != null) {
            bgColor = ColorUtil.parseColor(company.primaryColorCode!!, true)
            textColor = ColorUtil.parseColor(company.primaryTextColorCode!!, true)
        } else {
            bgColor = ResourceHelper.getColor(R.color.colorPrimary)
            textColor = Color.WHITE
        }
        // In the disabled state the text switches to black_translucent_97 and the background tint
        // to decision_grey, whatever the branding.
        binding.submitBtn.setTextColor(getSelectorColor(textColor, ResourceHelper.getColor(R.color.black_translucent_97)))
        binding.submitBtn.backgroundTintList = getSelectorColor(bgColor, ResourceHelper.getColor(R.color.decision_grey))
        binding.submitBtn.text = text
    }

    /**
     * The home button only tells the presenter; this method neither sets a result nor finishes the
     * activity itself, which happens only in dismiss.
     */
    override fun onHomePressed() {
        presenter.onCancelClick()
    }
}

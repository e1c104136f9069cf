/*
 * Screen where the user types a new phone number for one conversation participant and submits it
 * as an update request. getIntent packs the conversation, participant, optional company and
 * short-number extras, and createPresenter reads them back under the same keys to build the
 * presenter, which then drives the screen through the View callbacks here. setUpView and every
 * other callback use the binding that onCreate assigns, so a call before onCreate throws. The
 * submit button stays enabled only while the field holds non-blank text, and its look comes from
 * state selectors rather than fixed colours. Success hides the form and shows the result texts;
 * errors go either to the field or to a Toast.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.utils.MDUtil
import com.dorbenor.android.core.extension.StringUtils
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.communication.UpdatePhoneNumberPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivityUpdateNumberBinding
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.extensions.getPrimaryColor
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.views.BaseActivity
import com.dorbenor.android.views.viewstate.BaseViewState
import com.dorbenor.shared.clients.data.model.company.Company

class UpdatePhoneNumberActivity : BaseActivity<UpdatePhoneNumberPresenter.View, UpdatePhoneNumberPresenter, BaseViewState<UpdatePhoneNumberPresenter.View>>(), UpdatePhoneNumberPresenter.View {

    companion object {
        internal const val ARG_CONV_ID = "ARG_CONV_ID"
        internal const val ARG_PARTICIPANT_ID = "ARG_PARTICIPANT_ID"
        internal const val ARG_SHORT_NUMBER = "ARG_SHORT_NUMBER"
        internal const val ARG_COMP_ID = "ARG_COMP_ID"

        /**
         * companyId may be null and is stored as a null extra, which createPresenter then passes
         * on as null.
         */
        fun getIntent(context: Context, conversationId: String, participantId: String, companyId: String?, shortNumber: String): Intent {
            val intent = Intent(context, UpdatePhoneNumberActivity::class.java)
            intent.putExtra(ARG_CONV_ID, conversationId)
            intent.putExtra(ARG_PARTICIPANT_ID, participantId)
            intent.putExtra(ARG_COMP_ID, companyId)
            intent.putExtra(ARG_SHORT_NUMBER, shortNumber)
            return intent
        }
    }

    /**
     * Needs the conversation, participant and short number extras to be present. intent.extras!!
     * and each getString(...)!! throw if one is missing; the companyId may be null.
     */
    override fun createPresenter(): UpdatePhoneNumberPresenter = with(intent.extras!!) {
        UpdatePhoneNumberPresenter(
                getString(ARG_CONV_ID)!!,
                getString(ARG_PARTICIPANT_ID)!!,
                getString(ARG_SHORT_NUMBER)!!,
                getString(ARG_COMP_ID))
    }

    override fun createViewState(): BaseViewState<UpdatePhoneNumberPresenter.View> {
        return BaseViewState()
    }

    override fun onNewViewStateInstance() {}

    override fun showProgress() {

    }

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityUpdateNumberBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUpdateNumberBinding.inflate(layoutInflater)
        setContentView(binding.root)

        with(binding) {
            tvBack.setOnClickListener { finish() }
            // The text is read when the button is clicked and passed as typed, with no trimming.
            btnSubmit.setOnClickListener { presenter.onUpdatePhoneConfirmed(numberContainer.edtPhoneNumber.text.toString()) }
            // textChanged comes from the MDUtil scope opened by with; input such as "  " counts as
            // blank and keeps the button disabled.
            with(MDUtil) { numberContainer.edtPhoneNumber.textChanged { btnSubmit.setEnabledState(it.isNullOrBlank().not()) } }
        }
    }

    override fun setUpView(company: Company?, shortNumber: String) {
        // The Elvis fallback applies both when company is null and when getPrimaryColor yields
        // null for a company.
        val primaryColor = company?.getPrimaryColor() ?: ResourceHelper.getColor(R.color.colorPrimary)
        with(binding.numberContainer) {
            phoneNumberContainer.setPrimaryColor(primaryColor)
            if (company != null) {
                // The company name fills the placeholder in the string resource, and the result is
                // then parsed as HTML so markup in the resource renders.
                updateRequestDesc.text = StringUtils.fromHTML(ResourceHelper.get(R.string.update_number_note).format(company.companyName))
                updateRequestDesc.visibility = View.VISIBLE
            } else {
                updateRequestDesc.visibility = View.GONE
            }
            updateRequestTitle.text = StringUtils.fromHTML(ResourceHelper.get(R.string.update_number_desc).format(shortNumber))
            // Replacing the background and text colours with selectors means the button's look
            // follows its enabled state from here on.
            binding.btnSubmit.background = getBackgroundSelector(primaryColor)
            binding.btnSubmit.setTextColor(getTextSelector())
            // Sets the enabled state from the field's current text, which may already be filled,
            // e.g. after a restore, so the button starts out right.
            binding.btnSubmit.setEnabledState(edtPhoneNumber.text.isNullOrBlank().not())
        }
    }

    override fun showInputError(message: String?) {
        binding.numberContainer.phoneNumberContainer.setError(message, true)
    }

    override fun showUpdateRequestSuccess() {
        with(binding) {
            btnSubmit.visibility = View.GONE
            // Hiding the container's root hides the whole input form at once.
            numberContainer.root.visibility = View.GONE
            resultTitle.visibility = View.VISIBLE
            resultDesc.visibility = View.VISIBLE
        }
    }

    override fun notifyError(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun hasFragments(): Boolean = false


    /**
     * StateListDrawable picks the first entry whose states match, so the enabled entry must come
     * first; the empty state set matches any state and, as the last entry, acts as the disabled
     * fallback.
     */
    fun getBackgroundSelector(primaryColor: Int): StateListDrawable {
        val disabledDrawable = ColorUtil.getDrawableWithTint(this, ResourceHelper.getColor(R.color.gray_700_alpha8), R.drawable.rounded_primary_color_small)
        val enableDrawable = ColorUtil.getDrawableWithTint(this, primaryColor, R.drawable.rounded_primary_color_small)
        return StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_enabled), enableDrawable)
            addState(intArrayOf(), disabledDrawable)
        }
    }

    /**
     * Same first-match rule as getBackgroundSelector: white text while enabled, otherwise the
     * translucent black from resources.
     */
    fun getTextSelector(): ColorStateList {
        val disabledColor = ContextCompat.getColor(this, R.color.black_translucent_87)
        val states = arrayOf(
                // Enabled state
                intArrayOf(android.R.attr.state_enabled),
                // Default state
                intArrayOf() // The default color used when none of the previous states matches
        )
        val colors = intArrayOf(
                Color.WHITE,
                disabledColor
        )
        return ColorStateList(states, colors)
    }
}

/*
 * A dialog that lets the user complete the names and phone numbers of the signers still missing
 * from a conversation and send them invitations, or shows a warning when inviting is not allowed.
 * newInstance puts the signer checker, company and listener in fields and the three flags in the
 * arguments bundle. onViewCreated then binds the views, builds a SignerAdapter over
 * signerChecker.missingSigners and applies company colors. On invite, the adapter's edits are
 * written back into those signer objects by email before the invite call runs. Its result comes
 * back on the main thread, is reported to eventListener, and the dialog closes.
 */
package com.dorbenor.android.views.communication

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.HandlerUtil
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.companyWarningColor
import com.dorbenor.android.utils.extensions.primaryColor
import com.dorbenor.android.utils.extensions.setDrawableAsBackground
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.dorbenorEditText.DorbenorTextField
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.shared.utils.conversations.tasks.SignerChecker

class InviteMissingSignersDialog : DialogFragment() {

    lateinit var recyclerView: RecyclerView
    lateinit var btnInvite: TextView
    lateinit var btnCancel: TextView
    lateinit var warningImage: ImageView
    lateinit var warningView: ViewGroup
    lateinit var buttonsContainer: ViewGroup
    lateinit var progressBar: ProgressBar
    lateinit var edtMessage: EditText
    lateinit var edtField: DorbenorTextField
    internal lateinit var adapter: SignerAdapter
    /**
     * Must be assigned before onViewCreated, because initViews reads missingSigners and would
     * throw UninitializedPropertyAccessException otherwise.
     */
    lateinit var signerChecker: SignerChecker

    var eventListener: EventListener? = null
    var company: Company? = null

    /**
     * onSignersInvited gets canCurrentUserSign as read after a successful invite.
     * onInvitePermissionDenied fires when the button is tapped while canInvite() is false.
     */
    interface EventListener {
        fun onSignersInvited(canCurrentUserSign: Boolean)
        fun onInvitePermissionDenied()
    }

    override fun onStart() {
        super.onStart()
        // Makes the dialog full width, with a height that wraps its content.
        dialog?.window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_invite_missing_signers, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews must run first, because applyBranding uses the views it assigns.
        initViews(view)
        applyBranding()
    }

    fun initViews(view: View) {
        with(view) {
            recyclerView = findViewById(R.id.rv_signers)
            btnInvite = findViewById(R.id.btn_invite)
            btnCancel = findViewById(R.id.btn_cancel)
            warningView = findViewById(R.id.warning_view)
            warningImage = findViewById(R.id.iv_warning)
            buttonsContainer = findViewById(R.id.buttons_container)
            progressBar = findViewById(R.id.progress_bar)
            edtMessage = findViewById(R.id.edt_message)
            edtField = findViewById(R.id.message_optional)

            btnCancel.setOnClickListener {
                dismiss()
            }
            btnInvite.setOnClickListener {
                onPositiveButtonClick()
            }

            recyclerView.layoutManager = LinearLayoutManager(context)
            // The adapter works on the same missingSigners list that updateSignerNames and
            // updateSignerPhoneNumbers later change.
            adapter = SignerAdapter(
                signers = signerChecker.missingSigners,
                isTFAAllowed = isTFAAllowed(),
                isTFAMandatory = isTFAMandatory(),
                company = company,
                token = AndroidLoggedInUserProvider.authToken
            )
            recyclerView.adapter = adapter

            // Without permission the warning is shown and the invite button becomes an OK button,
            // which onPositiveButtonClick treats as a denial.
            if (!canInvite()) {
                warningView.isVisible = true
                btnInvite.text = ResourceHelper.get(R.string.ok_action)
            }
        }
    }

    /**
     * requireArguments throws IllegalStateException when no bundle was set, so the dialog must be
     * built through newInstance.
     */
    fun canInvite(): Boolean {
        return requireArguments().getBoolean(ARG_CAN_INVITE)
    }

    fun isTFAAllowed(): Boolean {
        return requireArguments().getBoolean(ARG_TFA_ALLOWED)
    }

    fun isTFAMandatory(): Boolean {
        return requireArguments().getBoolean(ARG_TFA_MANDATORY)
    }

    /**
     * Does nothing when company is null, so the layout's default colors stay in place.
     */
    fun applyBranding() {
        company?.let { c ->
            c.primaryColor.also {
                btnCancel.setTextColor(it)
                edtField.setPrimaryColor(it)
                btnInvite.setDrawableAsBackground(getButtonBackgroundDrawable(it))
                btnCancel.setDrawableAsBackground(getButtonBackgroundDrawable(ColorUtil.getColorWithAlpha(it, 0.12f)))
            }
            (warningView.background as GradientDrawable).also {
                warningView.background = getModifiedDrawable(it, ColorUtil.getColorWithAlpha(c.companyWarningColor, 0.3f))
            }
            warningImage.applyTint(c.companyWarningColor)
        }
    }

    /**
     * Builds a new drawable on each call, so the two buttons never share one instance.
     */
    fun getButtonBackgroundDrawable(bgColor: Int): Drawable {
        val drawable = GradientDrawable()
        drawable.setColor(bgColor)
        drawable.cornerRadius = getPxForDp(4f)
        return drawable
    }

    /**
     * There are three outcomes: show the adapter's validation errors, invite, or report the denial
     * and close.
     */
    fun onPositiveButtonClick() {
        if (canInvite()) {
            if (adapter.shouldShowErrors()) {
                adapter.showErrors()
            } else {
                updateSignerInfo()
                beginInvite()
            }
        } else {
            eventListener?.onInvitePermissionDenied()
            dismiss()
        }
    }

    /**
     * Runs before beginInvite so that the invite uses the values the user edited.
     */
    fun updateSignerInfo() {
        updateSignerNames(adapter.getUpdatedSignerNames())
        updateSignerPhoneNumbers(adapter.getUpdatedSignerPhoneNumbers())
    }

    /**
     * Each email is matched to the first missing signer with that email. Emails with no match are
     * ignored.
     */
    fun updateSignerNames(signerNames: Map<String, String>) {
        signerNames.forEach { (email, name) ->
            signerChecker.missingSigners.firstOrNull {
                email == it.email
            }?.also {
                it.name = name
            }
        }
    }

    fun updateSignerPhoneNumbers(signerPhoneNumbers: Map<String, String>) {
        signerPhoneNumbers.forEach { (email, phoneNumber) ->
            signerChecker.missingSigners.firstOrNull {
                email == it.email
            }?.also {
                it.phoneNumber = phoneNumber
            }
        }
    }

    /**
     * mutate() keeps the color change from reaching other views that share this drawable's state.
     */
    fun getModifiedDrawable(drawable: GradientDrawable, @ColorInt newColor: Int): Drawable {
        drawable.mutate()
        drawable.setColor(newColor)
        return drawable
    }

    /**
     * Disabling the button and making the dialog non-cancelable stops a second submit or a
     * dismissal while the request runs. A blank message such as "  " is sent as null.
     */
    fun beginInvite() {
        btnInvite.isEnabled = false
        progressBar.isVisible = true
        dialog?.setCancelable(false)
        val message = if (edtMessage.text.isNullOrBlank()) null else edtMessage.text.toString()
        signerChecker.inviteMissingSignersWithMessage(message).execute(
            {
                // The callbacks may arrive off the main thread, so the view updates are posted to
                // it.
                HandlerUtil.runOnMainThread {
                    progressBar.isVisible = false
                    eventListener?.onSignersInvited(signerChecker.canCurrentUserSign)
                    dismiss()
                }
            },
            { error ->
                HandlerUtil.runOnMainThread {
                    progressBar.isVisible = false
                    error.log()
                    // context is null once the fragment is detached, and then the toast is
                    // skipped.
                    context?.let { Toast.makeText(it, ResourceHelper.get(R.string.unknown_failure), Toast.LENGTH_SHORT).show() }
                    dismiss()
                }
            }
        )
    }

    companion object {
        private const val ARG_CAN_INVITE = "CAN_INVITE"
        private const val ARG_TFA_ALLOWED = "TFA_ALLOWED"
        private const val ARG_TFA_MANDATORY = "TFA_MANDATORY"

        /**
         * Fields set here are not part of the arguments. Only the three flags go into the bundle.
         */
        fun newInstance(
            signerChecker: SignerChecker,
            company: Company?,
            canInvite: Boolean,
            tfaAllowed: Boolean,
            tfaMandatory: Boolean,
            eventListener: EventListener
        ): InviteMissingSignersDialog {
            return InviteMissingSignersDialog().apply {
                this.company = company
                this.eventListener = eventListener
                this.signerChecker = signerChecker
                arguments = bundleOf(
                    ARG_CAN_INVITE to canInvite,
                    ARG_TFA_ALLOWED to tfaAllowed,
                    ARG_TFA_MANDATORY to tfaMandatory
                )
            }
        }
    }
}

/*
 * Shows a chain of two MaterialDialogs. A first question dialog leads to either a rating prompt or
 * a feedback form, depending on which button the user presses. Each step sets viewState and calls
 * onViewStateChanged, which builds and shows a new dialog that cannot be cancelled. Each click
 * handler shows the next dialog before dismissing its own. Button handlers are attached in onShow
 * because the views are looked up on the dialog that is showing. The final choice is reported to
 * the Builder's ReviewListener; if no listener is set, those buttons only close the dialog.
 */
package com.dorbenor.android.views.rateapp

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import io.dorbenor.shared.configuration.functions.FunctionOptions

/**
 * The constructor is private, so instances come only from Builder.build.
 */
class RateDialog private constructor(private val builder: Builder) {

    /**
     * Set by initView before the first read in onViewStateChanged.
     */
    private lateinit var viewState: DialogViewState

    enum class DialogViewState {
        DEFAULT, RATE_US, FEEDBACK
    }

    class Builder(val activity: Activity) {
        /**
         * Assigned only through the fluent eventListener method.
         */
        var eventListener: ReviewListener? = null
            private set

        fun eventListener(listener: ReviewListener): Builder {
            eventListener = listener
            return this
        }

        fun build(): RateDialog = RateDialog(this)

        interface ReviewListener {
            fun onRatingSubmit(activity: Activity)
            fun onCancelRating()
            fun onCancelFeedback()
            fun onFeedbackSubmit(feedbackMessage: String)
        }
    }

    /**
     * Each call starts again from DEFAULT and opens a new dialog.
     */
    fun show() {
        initView()
    }

    private fun initView() {
        viewState = DialogViewState.DEFAULT
        onViewStateChanged()
    }

    private fun onViewStateChanged() {
        when (viewState) {
            DialogViewState.DEFAULT -> renderDefaultView(builder.activity)

            DialogViewState.RATE_US -> renderRatingView(builder.activity, builder.eventListener)

            DialogViewState.FEEDBACK -> renderFeedbackView(builder.activity, builder.eventListener)
        }
    }

    private fun showFeedback() {
        viewState = DialogViewState.FEEDBACK
        onViewStateChanged()
    }

    private fun showRateUs() {
        viewState = DialogViewState.RATE_US
        onViewStateChanged()
    }

    /**
     * Because the dialog cannot be cancelled, the back key and touches outside it do nothing; only
     * the two buttons close it. Yes leads to the rating prompt, and No leads to the feedback form.
     */
    private fun renderDefaultView(activity: Activity) = MaterialDialog(activity)
        .customView(R.layout.dialog_love_dorbenor)
        .cancelable(false)
        .cornerRadius(8f)
        .onShow { dialog ->
            //initialize button listeners
            val btnYes = dialog.findViewById<TextView>(R.id.btn_yes)
            val btnNo = dialog.findViewById<TextView>(R.id.btn_no)

            btnYes.setOnClickListener {
                showRateUs()
                dialog.dismiss()
            }
            btnNo.setOnClickListener {
                showFeedback()
                dialog.dismiss()
            }
        }.also { dialog -> dialog.show() }

    private fun renderFeedbackView(activity: Activity, eventListener: Builder.ReviewListener?) =
        MaterialDialog(activity)
            .customView(R.layout.dialog_rate_feedback)
            .cancelable(false)
            .cornerRadius(8f)
            .onShow { dialog ->
                val feedbackText = dialog.findViewById<EditText>(R.id.feedback_text)
                val partnerFeedbackNote = dialog.findViewById<TextView>(R.id.partner_feedback_note)
                val btnYes = dialog.findViewById<TextView>(R.id.btn_yes)
                val btnNo = dialog.findViewById<TextView>(R.id.btn_no)

                btnYes.setOnClickListener {
                    // The text is read when the button is clicked. A blank entry is still passed
                    // on, and the listener decides what to do with it.
                    eventListener?.onFeedbackSubmit(feedbackText.text.toString())
                    dialog.dismiss()
                }

                btnNo.setOnClickListener {
                    eventListener?.onCancelFeedback()
                    dialog.dismiss()
                }

                //If in a partner platform show note
                AndroidInstanceProvider.getInstanceMaker().applicationConfigProvider.getOption(FunctionOptions.BRAND_ID)
                    ?.takeIf { it.isNotEmpty() }?.let {
                        // Reached only when the BRAND_ID option is present and non-empty. The
                        // placeholder string is formatted with the app name, and the note is then
                        // made visible.
                        partnerFeedbackNote.text = ResourceHelper.get(R.string.partner_feedback_placeholder).format(
                            ResourceHelper.get(R.string.app_name)
                        )
                        partnerFeedbackNote.visibility = View.VISIBLE
                    }
            }.also { dialog ->
                dialog.show()
            }

    private fun renderRatingView(activity: Activity, eventListener: Builder.ReviewListener?) =
        MaterialDialog(activity)
            .customView(R.layout.dialog_rate_app)
            .cancelable(false)
            .cornerRadius(8f)
            .onShow { dialog ->
                val btnYes = dialog.findViewById<TextView>(R.id.btn_yes)
                val btnNo = dialog.findViewById<TextView>(R.id.btn_no)

                btnYes.setOnClickListener {
                    // Passes the activity so that the listener can launch the review flow or the
                    // store from it.
                    eventListener?.onRatingSubmit(activity)
                    dialog.dismiss()
                }

                btnNo.setOnClickListener {
                    eventListener?.onCancelRating()
                    dialog.dismiss()
                }
            }.also { dialog -> dialog.show() }
}

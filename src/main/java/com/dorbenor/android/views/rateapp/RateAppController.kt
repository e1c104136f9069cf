/*
 * Runs the app-rating flow. Each entry point opens a RateDialog with this singleton as its
 * listener. It also records which trigger started the flow, whether the user asked for it, and the
 * caller's FlowCompleteListener. The dialog's callbacks then do one of three things: send the
 * feedback text as a conversation message, start the in-app review or open the store listing, or
 * record a cancellation. Each of these paths ends in sendEvent, which logs the outcome and tells
 * the listener that the flow is over. The object keeps triggerSource, isManualAction and listener
 * as shared state, so a flow started before the last one ends overwrites them.
 */
package com.dorbenor.android.views.rateapp

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.components.DaggerHelperComponent
import com.dorbenor.android.conversation.domain.SendFeedbackUseCase
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.domain.settings.RateAppSettingsUseCase
import com.dorbenor.android.repository.local.MixpanelProvider
import com.dorbenor.android.simpleimport.R
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import dagger.Lazy
import io.dorbenor.tracking.MixpanelEvent
import io.dorbenor.tracking.MixpanelKeys
import javax.inject.Inject

object RateAppController : RateDialog.Builder.ReviewListener {

    private val injectionUtilityWrapper = InjectionUtilityWrapper()
    /**
     * Read by sendEvent. It is lateinit, so a callback that arrives before either entry point has
     * set it throws. It is assigned after showDialog, but before any button click can reach a
     * callback.
     */
    lateinit var triggerSource: String
    /**
     * Chooses the path in onRatingSubmit. True sends the user straight to the store, and false
     * tries the in-app review first.
     */
    private var isManualAction = false
    private var listener: FlowCompleteListener? = null

    /**
     * Runs on first access to this object, so DorbenorApplication.instance must already be set by
     * then.
     */
    init {
        DaggerHelperComponent.builder().dorbenorAppComponent(DorbenorApplication.instance.component).build()
            .inject(injectionUtilityWrapper)
    }

    /**
     * Holds the Dagger-injected field. Lazy delays creating SendFeedbackUseCase until the first
     * non-blank feedback is submitted.
     */
    class InjectionUtilityWrapper {
        @Inject
        lateinit var sendFeedbackUseCase: Lazy<SendFeedbackUseCase>
    }

    /**
     * The user-initiated entry point. It always shows the dialog and leaves the dialog counters
     * untouched.
     */
    fun showRateAppDialog(activity: Activity, dismissListener: FlowCompleteListener? = null) {
        showDialog(activity)
        triggerSource = MixpanelKeys.Client.RatingDialogTriggers.LOVE_DORBENOR_CLICK
        isManualAction = true
        this.listener = dismissListener
    }

    /**
     * The automatic entry point. When RateAppSettingsUseCase declines, the listener is told the
     * flow is complete at once, and no analytics event is sent.
     */
    fun onDocCaptured(activity: Activity, dismissListener: FlowCompleteListener?) {
        this.listener = dismissListener
        val shouldShowRateDialog = RateAppSettingsUseCase.shouldShowDialog()

        if (shouldShowRateDialog) {
            showDialog(activity)
            triggerSource = MixpanelKeys.Client.RatingDialogTriggers.NEW_DOCUMENT_SCANNED
            isManualAction = false
            // Counters change only when the dialog is actually shown.
            RateAppSettingsUseCase.updateDialogCounters()
        } else listener?.onRateFlowComplete()
    }

    private fun showDialog(activity: Activity) {
        RateDialog.Builder(activity).eventListener(this).build().show()
    }

    override fun onCancelFeedback() {
        sendEvent(MixpanelKeys.Client.RatingOutcome.CANCELLED_ON_FEEDBACK)
    }

    override fun onCancelRating() {
        sendEvent(MixpanelKeys.Client.RatingOutcome.CANCELLED)
    }

    override fun onFeedbackSubmit(feedbackMessage: String) {
        // Empty or whitespace-only text is logged as a cancellation and nothing is sent.
        if (feedbackMessage.isNotBlank()) {
            // The prefix resource is the format template, and the user's text fills its
            // placeholder.
            val message = ResourceHelper.get(R.string.feedback_msg_prefix).format(feedbackMessage)
            injectionUtilityWrapper.sendFeedbackUseCase.get().execute(
                SendFeedbackUseCase.Params(message, ResourceHelper.get(R.string.feedback_conv_title))
            )
            showAppreciation()
            RateAppSettingsUseCase.updateFeedbackStatus()
            sendEvent(MixpanelKeys.Client.RatingOutcome.SENT_FEEDBACK)
        } else sendEvent(MixpanelKeys.Client.RatingOutcome.CANCELLED_ON_FEEDBACK)
    }

    override fun onRatingSubmit(activity: Activity) {
        // User-initiated flows skip the in-app review and go straight to the store listing.
        if (isManualAction) {
            openPlayStore(activity)
            onRateComplete()
        } else openNativeReview(activity)
    }

    private fun openNativeReview(activity: Activity) {
        val manager: ReviewManager = ReviewManagerFactory.create(activity)
        val request: Task<ReviewInfo> = manager.requestReviewFlow()
        // Runs asynchronously. The outcome is logged only after both the request and the launch
        // have completed.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We can get the ReviewInfo object
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(activity, reviewInfo)
                flow.addOnCompleteListener {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                    if (!it.isSuccessful) openPlayStore(activity)
                    onRateComplete()
                }
            } else {
                // If the review request fails, the flow falls back to the store listing and still
                // counts as rated.
                openPlayStore(activity)
                onRateComplete()
            }
        }
    }

    /**
     * Tries the market URI first. If no app handles it, a web URL is opened instead. The
     * application context is used, so FLAG_ACTIVITY_NEW_TASK is required on both intents.
     */
    private fun openPlayStore(ctxt: Context) {
        val appContext = ctxt.applicationContext
        val marketUri = Uri.parse("market://details?id=" + appContext.packageName)
        val marketIntent = Intent(Intent.ACTION_VIEW, marketUri)
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            appContext.startActivity(marketIntent)
        } catch (e: ActivityNotFoundException) {
            appContext.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appContext.packageName)
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    /**
     * Marks the app as rated and logs RATED_IN_STORE on every rating path, even though the review
     * API never confirms that a review was left.
     */
    private fun onRateComplete() {
        RateAppSettingsUseCase.setIsAlreadyRated()
        sendEvent(MixpanelKeys.Client.RatingOutcome.RATED_IN_STORE)
    }

    private fun showAppreciation() {
        listener?.showAppreciationMessage(ResourceHelper.get(R.string.feedback_submit_response))
    }

    /**
     * Tags the event with the current triggerSource. It then notifies the listener, which makes
     * every logged outcome the end of the flow for the caller.
     */
    private fun sendEvent(outCome: String) {
        MixpanelEvent.builderFor(MixpanelKeys.Client.APP_RATING)
            .addProperty(MixpanelKeys.Client.RATING_DIALOG_TRIGGER, triggerSource)
            .addProperty(MixpanelKeys.Client.RATING_OUTCOME, outCome)
            .let { MixpanelProvider.sendEvent(it) }
        listener?.onRateFlowComplete()
    }

    interface FlowCompleteListener {
        fun onRateFlowComplete()

        fun showAppreciationMessage(message: String)
    }
}

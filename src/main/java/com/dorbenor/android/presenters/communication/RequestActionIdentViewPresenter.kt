/*
 * Runs one identity-verification step of a requested-action conversation and reports its progress
 * to a View. Each status request goes through IdentAPI, and its result is applied to the view
 * inside HandlerUtil.runOnMainThread. While the status is IN_PROCESS, a Timer re-requests the
 * status every five seconds, and a COMPLETED or FAILED status stops it. Starting a process opens
 * the link it returns. Once the step is completed, onStateUpdated resolves the conversation steps
 * to choose the next-step button state. The timer pair, identInformationId and isSuccessful are
 * shared state, and the network callbacks write to them.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.utils.HandlerUtil
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.android.views.layouts.NextStepButton
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.domain.dtos.ident.IdentStatus
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.ident.IdentAPI
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import java.util.Timer
import java.util.TimerTask

class RequestActionIdentViewPresenter<V : RequestActionIdentViewPresenter.View>(
    private val company: Company?,
    requestedAction: RequestedAction,
    private val requestActionMessageDTO: RequestActionMessageDTO,
    actionTaskHelper: ExtendedActionTaskHelper,
    private val i18NHelper: I18NHelper
) : BaseRequestActionPresenter<V>(requestedAction, actionTaskHelper) {

    val identApi: IdentAPI = AndroidInstanceProvider.instanceMaker.identAPI

    /**
     * timer and timerTask are always set and cleared together, and updateViewStatus reads both
     * being null as "not polling".
     */
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * Holds the identInformationId from the latest status response, and stays null until one
     * arrives.
     */
    var identInformationId: String? = null
        private set
    /**
     * Becomes true on the first COMPLETED status, and nothing in this class sets it back to false.
     */
    var isSuccessful: Boolean = false
        private set

    // Polls the ident status every five seconds
    fun startPolling() {
        // This must come first because the schedule call below dereferences timerTask with !!. The
        // delay of 0 sends the first poll at once, then one every 5000 ms.
        initializeTimerTask()
        timer = Timer()
        timer!!.schedule(timerTask!!, 0, 5000)
    }

    fun stopTimerTask() {
        // A cancelled Timer cannot be scheduled again, which is why startPolling builds a new one.
        // Nulling both fields lets updateViewStatus start polling again later.
        timer?.cancel()

        timerTask = null
        timer = null
    }

    fun initializeTimerTask() {
        timerTask = object : TimerTask() {
            override fun run() {
                // Runs on the Timer's background thread, so every view call below is posted to the
                // main thread.
                identApi.processStatus(actionTaskHelper.conversationId, requestActionMessageDTO, requestedAction).execute(onData = { process ->
                    identInformationId = process.identInformationId
                    ifViewAttached { view ->
                        HandlerUtil.runOnMainThread {
                            // NEW, IN_PROCESS and any other status reach the empty branch and
                            // leave the timer running, so polling continues.
                            when (process.status) {
                                IdentStatus.COMPLETED -> {
                                    isSuccessful = true
                                    view.showSuccess()
                                    onStateUpdated()
                                    stopTimerTask()
                                }
                                IdentStatus.FAILED -> {
                                    view.showFailure()
                                    stopTimerTask()
                                }
                                else -> {}
                            }
                            // Runs for every status, including those that keep polling.
                            view.showContent()
                        }
                    }
                }, onError = { it.log() })
            }
        }
    }

    fun onBindViewCalled() {
        ifViewAttached {
            // Brand colours are applied only when a company was supplied.
            company?.let { company -> it.applyBrandColors(company) }
        }
    }

    /**
     * forceNewProcess goes unchanged to startProcess. On success the progress bar stays visible
     * and only the returned link, if any, is opened. On error the content is restored and the
     * progress bar is hidden.
     */
    fun onStartButtonClicked(forceNewProcess: Boolean) {
        ifViewAttached { view ->
            view.showProgessBar()
            identApi.startProcess(actionTaskHelper.conversationId, requestActionMessageDTO, requestedAction, forceNewProcess).execute(
                    onData = { process ->
                        process.link?.let { view.openUrl(it) }
                    }, onError = {
                        it.log()
                        HandlerUtil.runOnMainThread {
                            view.showContent()
                            view.hideProgressBar()
                        }
                    }
            )
        }
    }

    /**
     * Chooses the button state. A current END step gives FINISH with its submit text. Otherwise
     * the next step is peeked: an END summary gives SUMMARY, any other END gives FINISH with that
     * step's text, and every other type gives NEXT_STEP.
     */
    fun onStateUpdated() {
        ifViewAttached { view ->
            actionTaskHelper.resolvedCurrentStep().execute(onData = {
                if (it.actionType == RequestedActionType.END) {
                    // Null when the key is absent.
                    val submitButtonText = it.actionParameters["submit-button-text"]
                    HandlerUtil.runOnMainThread {
                        // apply writes extra onto the single shared FINISH enum constant, so the
                        // text stays there until another call overwrites it.
                        view.setNextButtonState(NextStepButton.BUTTON_STATE.FINISH.apply {
                            extra = submitButtonText
                        })
                    }
                } else {
                    actionTaskHelper.peekNextStep().execute(
                            onData = { nextStep ->
                                HandlerUtil.runOnMainThread {
                                    if (nextStep.actionType == RequestedActionType.END) {
                                        if (nextStep.isSummary()) {
                                            view.setNextButtonState(NextStepButton.BUTTON_STATE.SUMMARY)
                                        } else {
                                            // This is the next step's own parameter, not the
                                            // current one's, and it is null when the key is
                                            // absent.
                                            val submitButtonText = nextStep.actionParameters["submit-button-text"]
                                            view.setNextButtonState(NextStepButton.BUTTON_STATE.FINISH.apply {
                                                extra = submitButtonText
                                            })
                                        }
                                    } else {
                                        view.setNextButtonState(NextStepButton.BUTTON_STATE.NEXT_STEP)
                                    }
                                }
                            }, onError = { it.log() }
                    )
                }
            }, onError = { it.log() })
        }
    }

    /**
     * isNewProcessStarted only matters for COMPLETED. True shows the success screen, and false
     * shows the already-completed screen.
     */
    fun updateViewStatus(isNewProcessStarted: Boolean) {
        ifViewAttached { view ->
            view.showProgessBar()
            // The button is enabled again once the status request finishes, whether it succeeds or fails.
            view.setNextButtonEnabled(false)
            identApi.processStatus(actionTaskHelper.conversationId, requestActionMessageDTO, requestedAction).execute(onData = {
                identInformationId = it.identInformationId

                HandlerUtil.runOnMainThread {
                    view.setNextButtonEnabled(true)
                    when (it.status) {
                        IdentStatus.NEW -> view.loadWelcomeView()
                        IdentStatus.IN_PROCESS -> {
                            view.showInProgress()

                            // Polling starts only when no timer exists, so repeated status
                            // refreshes never stack several timers.
                            if (timer == null && timerTask == null) startPolling()
                        }
                        IdentStatus.COMPLETED -> {
                            isSuccessful = true
                            if (isNewProcessStarted) {
                                view.showSuccess()
                            } else {
                                view.showCompleted()
                            }
                            // Button state is resolved only after a completion. For example, a
                            // completed step whose next step is a non-summary END gets FINISH.
                            onStateUpdated()
                            // When no timer is running this does nothing more than null the two
                            // fields.
                            stopTimerTask()
                        }
                        IdentStatus.FAILED -> {
                            view.showFailure()
                            stopTimerTask()
                        }
                        else -> {}
                    }

                    view.showContent()
                    view.hideProgressBar()
                }
            }, onError = {
                it.log()
                HandlerUtil.runOnMainThread {
                    view.setNextButtonEnabled(true)
                    view.showContent()
                    view.hideProgressBar()
                }
            })
        }
    }

    /**
     * These are the callbacks the presenter drives. Every call reaches them through
     * ifViewAttached, so nothing is invoked without an attached view.
     */
    interface View : BaseRequestActionPresenter.View {
        fun applyBrandColors(company: Company)
        fun loadWelcomeView()
        fun showProgessBar()
        fun hideProgressBar()
        fun showSuccess()
        fun showFailure()
        fun showCompleted()
        fun showInProgress()
        fun openUrl(url: String)
        fun showContent()
        fun setNextButtonEnabled(isEnabled: Boolean)
        fun setNextButtonState(state: NextStepButton.BUTTON_STATE)
    }

    companion object
}

/*
 * Lets the user resend a task SMS and then blocks the resend action for a countdown. A click
 * starts one collector on the use case's result flow and runs the use case on an IO coroutine.
 * Each result goes to onResendSMSStateChanged, which shows a message and may start the countdown.
 * The countdown disables resending, updates the displayed time on each tick and re-enables
 * resending when it finishes. All coroutines run in one MainScope that destroy cancels.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.domain.conversation.ConversationCacheManager
import com.dorbenor.shared.clients.domain.conversation.ResendTaskSMSUseCase
import com.dorbenor.shared.clients.extensions.countdownTimer
import com.dorbenor.shared.clients.extensions.launchIO
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.dateutils.TimeUnit
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.utils.ExtendedConversationHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class RequestActionReSendSmsPresenter<V: RequestActionReSendSmsPresenter.View>(
    val resendTaskSMSUseCase: ResendTaskSMSUseCase,
    requestedAction: RequestedAction,
    actionTaskHelper: ExtendedActionTaskHelper)
: BaseRequestActionPresenter<V>(requestedAction, actionTaskHelper) {

    /**
     * The current countdown; it is replaced on each new block, so only one countdown drives the
     * view.
     */
    var disableReSendTimer: Job? = null
    /**
     * The isActive check in onReSendSMSClick keeps repeated clicks from adding duplicate
     * collectors on the same flow.
     */
    private var resultCollector: Job? = null

    interface View : BaseRequestActionPresenter.View {
        fun notifyError(message: String)
        fun setResendSMSState(enabled: Boolean)

        /**
         * @param minutes indicates the time to display to the user have minutes and seconds separated to make formatting eaiser..
         * @param seconds the final value of minutes and seconds combined is actually the value used for the timer
         * */
        fun updateTimer(minutes: Long, seconds: Long)
    }
    val scope: CoroutineScope = MainScope()

    /**
     * Success always starts the countdown, Error only when secondsBlocked is positive, and
     * NoNetwork never; the success text is also shown through notifyError.
     */
    fun onResendSMSStateChanged(it: ResendTaskSMSUseCase.Result) {
        when (it) {
            is ResendTaskSMSUseCase.Result.Success -> {
                ifViewAttached { it.notifyError(ResourceHelper.get(R.string.sms_sent)) }
                beginReEnableTimer(it.secondsBlocked.toLong())
            }
            is ResendTaskSMSUseCase.Result.NoNetwork -> {
                ifViewAttached { it.notifyError(ResourceHelper.get(R.string.no_internet)) }
            }
            is ResendTaskSMSUseCase.Result.Error -> {
                ifViewAttached { view -> view.notifyError(it.errorMessage) }
                if (it.secondsBlocked > 0)
                    beginReEnableTimer(it.secondsBlocked.toLong())
            }
        }
    }

    /**
     * The view gets the full blocked time at once. The old timer is cancelled so that its onFinish
     * cannot re-enable resending early.
     */
    fun beginReEnableTimer(secondsBlocked: Long) {
        ifViewAttached {
            it.setResendSMSState(false)
            it.updateTimer(getDisplayMinutes(secondsBlocked), getDisplaySeconds(secondsBlocked))
        }
        disableReSendTimer?.cancel()
        disableReSendTimer = scope.countdownTimer(secondsBlocked,
            onTick = { timing -> ifViewAttached {  it.updateTimer(getDisplayMinutes(timing), getDisplaySeconds(timing)) } },
            onFinish = {ifViewAttached { it.setResendSMSState(true) }}
        )
    }

    /**
     * Hours are dropped: 125 seconds gives 2 % 60 = 2, and 3725 seconds gives 62 % 60 = 2.
     */
    fun getDisplayMinutes(timing: Long): Long {
        return (TimeUnit.SECONDS.toMinutes(timing) %
                TimeUnit.HOURS.toMinutes(1))
    }

    /**
     * 125 seconds gives 125 % 60 = 5, so together with the minutes the view shows 2 and 5.
     */
    fun getDisplaySeconds(timing: Long): Long {
        return (TimeUnit.SECONDS.toSeconds(timing) %
                TimeUnit.MINUTES.toSeconds(1))
    }

    /**
     * Cancelling the scope also ends the result collector.
     */
    override fun destroy() {
        disableReSendTimer?.cancel()
        scope.cancel()
        super.destroy()
    }
    /**
     * This is read from the cache on each access and is null when the conversation is not cached.
     */
    val conversationHelper: ExtendedConversationHelper?
        get() = ConversationCacheManager.get(actionTaskHelper.conversationId)?.conversationHelper

    /**
     * Nothing happens without a cached conversation helper; the participant id is fetched inside
     * the IO coroutine.
     */
    fun onReSendSMSClick() {
        val conversationHelper =
            conversationHelper ?: return
        if (resultCollector?.isActive != true) resultCollector = scope.launch {
            resendTaskSMSUseCase.result.collect { onResendSMSStateChanged(it) }
        }
        scope.launchIO {
            resendTaskSMSUseCase.execute(
                ResendTaskSMSUseCase.Params(
                    actionTaskHelper.conversationId,
                    conversationHelper.getOwnParticipantId().execute()
                )
            )
        }
    }
}

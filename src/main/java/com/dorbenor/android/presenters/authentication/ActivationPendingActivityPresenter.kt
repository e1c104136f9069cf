/*
 * Runs the resend-activation-email flow for a pending account. A click shows progress and launches
 * the use case with the stored email. A collector, started when a lifecycle owner attaches, passes
 * every result from the use case's result flow to onSendEmailResult. Sent, already-active and
 * not-found results show a message and go to login, while network and unknown errors show an error
 * and stay on the screen. Logout goes straight to login.
 */
package com.dorbenor.android.presenters.authentication

import androidx.lifecycle.LifecycleOwner
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.MvpDorbenorView
import com.dorbenor.shared.clients.domain.conversation.ActivationEmailUseCase
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ActivationPendingActivityPresenter(val email: String, val scope: CoroutineScope): BasePresenter<ActivationPendingActivityPresenter.View>() {


    val useCase = DIContainer.activationEmailUseCase


    override fun onLifeCycleOwnerAttach(lifecycleOwner: LifecycleOwner)
    {
        super.onLifeCycleOwnerAttach(lifecycleOwner)

        // Collects in the passed-in scope rather than the lifecycle owner's, so it runs until that
        // scope is cancelled; results are handled only once an owner has attached.
        scope.launch {
            useCase.result.collect {
                onSendEmailResult(it)
            }
        }
    }

    fun onResendEmailClick() {

        ifViewAttached(object : ViewAction<View> {
            override fun run(view: View) {
                view.showProgress()
            }
        })

        // Progress is shown first and is hidden only when a result reaches onSendEmailResult
        // through the collector started on attach.
        scope.launch {
            useCase.execute(ActivationEmailUseCase.Params(email))
        }
    }

    fun onLogoutClick() {

        ifViewAttached(object : ViewAction<View> {
            override fun run(view: View) {
                view.navigateToLogin()
            }
        })
    }

    fun onSendEmailResult(result: ActivationEmailUseCase.Result) {

        ifViewAttached(object : ViewAction<View> {
            override fun run(view: View) {
                view.hideProgress()

                when (result) {
                    is ActivationEmailUseCase.Result.NoNetwork -> {
                        view.notifyError(ResourceHelper.get(R.string.no_internet))
                    }
                    is ActivationEmailUseCase.Result.Error -> {
                        view.notifyError(ResourceHelper.get(R.string.error_unknown))
                    }
                    is ActivationEmailUseCase.Result.EmailSent -> {
                        view.showActivationEmailSent()
                        view.navigateToLogin()
                    }
                    is ActivationEmailUseCase.Result.AlreadyActive -> {
                        view.showUserAlreadyActive()
                        view.navigateToLogin()
                    }
                    is ActivationEmailUseCase.Result.NotFound -> {
                        view.showUserNotFound()
                        view.navigateToLogin()
                    }
                }
            }
        })
    }

    interface View: MvpDorbenorView {
        fun showActivationEmailSent()
        fun showUserNotFound()
        fun showUserAlreadyActive()
        fun navigateToLogin()
    }
}

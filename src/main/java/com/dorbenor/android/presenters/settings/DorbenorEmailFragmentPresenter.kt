/*
 * Presenter for a screen that shows the account's generated email address. When the view is
 * created, and again when a sync ends, it shows the address currently stored on the account.
 * Clicking the address opens its actions, or starts generation when there is no address.
 * Generation shows progress and asks the view model for a new address, and the result comes back
 * through the email state LiveData, which hides progress and shows the new address or an error.
 * The state and sync observers are only registered in onLifeCycleOwnerAttach, so results reach the
 * view only after that call.
 */
package com.dorbenor.android.presenters.settings

import androidx.lifecycle.LifecycleOwner
import com.dorbenor.android.core.data.model.misc.Event
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presentation.settings.AccountInfoViewModel
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.repository.local.sync.SyncHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.dorbenorEmailAddress
import com.dorbenor.android.views.MvpDorbenorView
import com.dorbenor.sync.helpers.SyncProgressNotifier.SyncProgress
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class DorbenorEmailFragmentPresenter(val viewModel: AccountInfoViewModel) : BasePresenter<DorbenorEmailFragmentPresenter.View>() {

    override fun onLifeCycleOwnerAttach(lifecycleOwner: LifecycleOwner) {
        super.onLifeCycleOwnerAttach(lifecycleOwner)
        // Both observers are tied to the owner's lifecycle, so they stop delivering once that
        // owner is destroyed.
        viewModel.getDorbenorEmailStateLiveData().observe(lifecycleOwner, {
            onEmailStateChanged(it)
        })
        viewModel.syncState.observe(lifecycleOwner) { syncProgress ->
            onSyncProgress(syncProgress)
        }
    }

    /**
     * Only the end of a sync re-reads the address from the account, since a sync may have replaced
     * it; other progress states are ignored.
     */
    fun onSyncProgress(syncProgress: SyncProgress) {
        when (syncProgress) {
            is SyncProgress.End -> {
                ifViewAttached { view ->
                    view.showEmail(viewModel.account.dorbenorEmailAddress)
                }
            }
            else -> {
            }
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()

        ifViewAttached({ view ->
            view.showEmail(viewModel.account.dorbenorEmailAddress)
        })
    }

    fun emailInfoClicked() {
        ifViewAttached({ view ->
            view.showInfoUrl()
        })
    }

    /**
     * An address opens its actions; without one, a new address is generated.
     */
    fun onEmailClicked() {
        if (viewModel.account.dorbenorEmailAddress.isEmpty()) generateEmailClicked()
        else ifViewAttached({ view ->
            view.showEmailActions()
        })
    }

    fun generateEmailClicked() {
        // Progress is shown before the request so that the hideProgress in onEmailStateChanged has
        // something to close when the result arrives.
        ifViewAttached(GenerateEmailClicked())
        viewModel.generateDorbenorEmail()
    }

    fun onEmailStateChanged(stateEvent: Event<AccountInfoViewModel.ResetDorbenorEmailState>) {
        ifViewAttached { view ->
            view.hideProgress()
            // Only content not yet handled is acted on; anything else falls to the empty branch,
            // so a repeated delivery just hides progress.
            val state = stateEvent.contentIfNotHandled
            when (state) {
                is AccountInfoViewModel.ResetDorbenorEmailState.Success -> {
                    // The sync this requests ends in SyncProgress.End, which makes onSyncProgress
                    // show the account's address again.
                    SyncHelper.requestSyncImmediately()
                    view.showEmail(state.newEmail)
                }
                is AccountInfoViewModel.ResetDorbenorEmailState.NoNetwork -> {
                    view.notifyError(ResourceHelper.get(R.string.no_internet))
                }
                is AccountInfoViewModel.ResetDorbenorEmailState.Error -> {
                    view.notifyError(ResourceHelper.get(R.string.error_unknown))
                }
                else -> {
                }
            }
        }
    }

    /**
     * View action that only turns on the progress indicator for a generation request.
     */
    class GenerateEmailClicked : MvpBasePresenter.ViewAction<View> {

        override fun run(view: View) {
            view.showProgress()
        }
    }

    interface View : MvpDorbenorView {
        fun showEmail(dorbenorEmail: String)
        fun showEmailActions()
        fun showInfoUrl()
    }
}

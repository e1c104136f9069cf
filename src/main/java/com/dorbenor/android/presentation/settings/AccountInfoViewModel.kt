/*
 * Turns the email-reset use case and the sync progress notifier into LiveData for the account
 * settings screen. At construction it starts collecting the use case's result stream in
 * viewModelScope. Each result becomes an Event-wrapped ResetDorbenorEmailState posted to
 * resetDorbenorEmailLiveData. generateDorbenorEmail only triggers the use case, so its outcome
 * arrives through that collector.
 */
package com.dorbenor.android.presentation.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dorbenor.android.core.data.model.account.DorbenorAccount
import com.dorbenor.android.core.data.model.misc.Event
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.shared.clients.domain.account.ResetDorbenorEmailUseCase
import com.dorbenor.sync.helpers.SyncProgressNotifier
import com.dorbenor.sync.helpers.SyncProgressNotifier.SyncProgress

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AccountInfoViewModel @Inject constructor(@JvmField val resetDorbenorEmailUseCase: ResetDorbenorEmailUseCase) :
    ViewModel() {

    // Events
    private val resetDorbenorEmailLiveData: MediatorLiveData<Event<ResetDorbenorEmailState>> by lazy { MediatorLiveData<Event<ResetDorbenorEmailState>>() }

    private val syncProgressState: MediatorLiveData<SyncProgress> by lazy { MediatorLiveData<SyncProgress>() }

    private val scope: CoroutineScope = viewModelScope

    /**
     * Reads the helper on every access and throws NullPointerException when no account is set.
     */
    val account: DorbenorAccount
        get() = DorbenorAccountHelper.account!!

    init {
        // Collection lasts until viewModelScope is cancelled as the ViewModel is cleared, so
        // results of later generateDorbenorEmail calls are handled here too.
        scope.launch {
            resetDorbenorEmailUseCase.result.collect { state -> onDorbenorEmailStateChange(state) }
        }
    }


    sealed class ResetDorbenorEmailState {
        object Error : ResetDorbenorEmailState()
        object NoNetwork : ResetDorbenorEmailState()
        data class Success(val newEmail: String) : ResetDorbenorEmailState()
    }

    fun generateDorbenorEmail() {
        scope.launch { AccountInfoViewModelGenerateDorbenorEmail(this@AccountInfoViewModel)() }
    }

    fun getDorbenorEmailStateLiveData(): LiveData<Event<ResetDorbenorEmailState>> {
        return resetDorbenorEmailLiveData
    }

    private fun onDorbenorEmailStateChange(state: ResetDorbenorEmailUseCase.Result) {

        val event = when (state) {
            is ResetDorbenorEmailUseCase.Result.Success -> Event(ResetDorbenorEmailState.Success(state.newEmail))
            is ResetDorbenorEmailUseCase.Result.Error -> Event(ResetDorbenorEmailState.Error)
            is ResetDorbenorEmailUseCase.Result.NoNetwork -> Event(ResetDorbenorEmailState.NoNetwork)
        }

        // postValue hands the event to the main thread, and several posts made before it runs
        // collapse into the last one, so an intermediate state can be dropped.
        resetDorbenorEmailLiveData.postValue(event)
    }

    init {
        // The notifier's LiveData is observed only while syncState has an active observer, and
        // onSyncProgress copies each value across.
        syncProgressState.addSource(SyncProgressNotifier.getLiveData(), ::onSyncProgress)
    }

    val syncState: LiveData<SyncProgress>
        get() = syncProgressState

    private fun onSyncProgress(state: SyncProgress) {
        syncProgressState.value = state
    }
}

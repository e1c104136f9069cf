/*
 * Backs the settings screen. It answers account plan checks by reading the account status use case
 * on each call, and it passes on sync summary and box lookups. It also exposes two LiveData
 * streams. Sync progress goes from SyncProgressNotifier through a mediator. Short token requests
 * start in fetchShortToken and come back through a collector started in init, which turns each
 * result into a one-shot Event.
 */
package com.dorbenor.android.presentation.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbenor.android.core.data.model.misc.Event
import com.dorbenor.android.domain.settings.FetchSyncSummaryUseCase
import com.dorbenor.shared.clients.data.model.account.AccountStatus
import com.dorbenor.shared.clients.domain.account.FetchAccountStatusUseCase
import com.dorbenor.shared.clients.domain.account.ShortTokenUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchAllDorbenorBoxUseCase
import com.dorbenor.shared.clients.extensions.planInfo
import com.dorbenor.shared.clients.extensions.hasPaidPlan
import com.dorbenor.shared.clients.extensions.launchIO
import com.dorbenor.shared.clients.provider.UserCompanyProvider
import com.dorbenor.sync.helpers.SyncProgressNotifier
import io.dorbenor.shared.domain.dtos.Store
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SettingsViewModel @Inject constructor(
    private val fetchAllDorbenorBoxUseCase: FetchAllDorbenorBoxUseCase,
    private val fetchSyncSummaryUseCase: FetchSyncSummaryUseCase,
    private val userProvider: UserCompanyProvider,
    private val accountStatusProvider: FetchAccountStatusUseCase,
    private val shortTokenUseCase: ShortTokenUseCase,
) : ViewModel() {
    /**
     * Both holders are lazy, but init touches them, so they are created during construction. The
     * mediator forwards source values only while syncState has an active observer.
     */
    private val syncProgressState by lazy { MediatorLiveData<SyncProgressNotifier.SyncProgress>() }
    private val shortTokenState by lazy { MediatorLiveData<Event<ShortTokenState>>() }
    private val scope: CoroutineScope = viewModelScope

    val userCompanyState get() = userProvider.getCompanyFlow()
    val syncState : LiveData<SyncProgressNotifier.SyncProgress> get() = syncProgressState

    /**
     * Null when no account status is available.
     */
    val accountTypeInfo: Pair<String, String>?
            get() = accountStatusProvider.fetch()?.planInfo

    /**
     * True only for a paid plan bought through the Play Store. A missing status gives false.
     */
    val isActiveStoreSubscriber : Boolean
        get() {
            val status = accountStatusProvider.fetch() ?: return false
            return hasSubscription(status) && isPlayPurchased(status)
        }

    /**
     * Returns false without a status. Otherwise it is true for an account without a paid plan or
     * with a Play Store plan. For example, a paid plan from another store gives !true || false =
     * false.
     */
    fun canStoreSubscribe(): Boolean {
        val status = accountStatusProvider.fetch() ?: return false
        return !hasSubscription(status) || isPlayPurchased(status)
    }

    fun hasSubscription(status: AccountStatus?) = status?.hasPaidPlan() == true
    fun isPlayPurchased(status: AccountStatus?) : Boolean = status?.store == Store.PLAY_STORE

    fun hasFileeeboxes(): Boolean {
        return fetchAllDorbenorBoxUseCase.hasDorbenorBoxes()
    }

    /**
     * Triggers the summary fetch, then returns lastSyncLong as the use case holds it right after
     * that call.
     */
    fun fetchSyncSummary(): Long {
        fetchSyncSummaryUseCase.fetchSyncSummary()
        return fetchSyncSummaryUseCase.lastSyncLong
    }

    fun getUserInfo() {
        userProvider.reFetch()
    }

    sealed class ShortTokenState {
        object Error: ShortTokenState()
        object NoNetwork: ShortTokenState()
        object InProgress: ShortTokenState()
        data class Complete(val token: String): ShortTokenState()
    }

    init {
        scope.launch {
            // Runs for the ViewModel's lifetime, so every token result reaches onTokenResult,
            // including results from earlier requests.
            shortTokenUseCase.result.collect {
                onTokenResult(it)
            }
        }
        // Forwards each notifier value through onSyncProgress. That method assigns value, so it
        // expects the main thread.
        syncProgressState.addSource(SyncProgressNotifier.getLiveData()) {
            onSyncProgress(it)
        }
    }

    fun getShortTokenState() : LiveData<Event<ShortTokenState>> = shortTokenState

    fun fetchShortToken() {
        // Assigned synchronously with value, so this method must be called on the main thread. The
        // final state replaces it when the collector in init receives the result.
        shortTokenState.value = Event(ShortTokenState.InProgress)
        scope.launchIO {
            shortTokenUseCase.execute(ShortTokenUseCase.Params())
        }
    }

    fun onSyncProgress(progress: SyncProgressNotifier.SyncProgress) {
        syncProgressState.value = progress
    }

    fun onTokenResult(state: ShortTokenUseCase.Result) {
        // postValue can be called from any thread. The when has no else branch, so it must cover
        // all three result kinds, and each maps to exactly one state.
        shortTokenState.postValue(
            when (state) {
                is ShortTokenUseCase.Result.Success -> {
                    Event(ShortTokenState.Complete(state.token))
                }
                is ShortTokenUseCase.Result.Error -> {
                    Event(ShortTokenState.Error)
                }
                is ShortTokenUseCase.Result.NoNetwork -> {
                    Event(ShortTokenState.NoNetwork)
                }
            }
        )
    }
}

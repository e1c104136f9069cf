/*
 * Presents one decision step of a request-action message. It pairs each decision option with its
 * attached document from the local repository, in an ordered map, and shows them on the view. It
 * reports the user's choice back as a DecisionResponse. Options load on construction,
 * onBindViewCalled displays them, and onViewVisible restores a preselected option from the
 * in-memory choice or from results stored in actionTaskHelper. reFetchOptions starts a sync
 * through a forever observer; End reloads, redisplays and restores the selection, while End or
 * Failed stops the animation and unregisters the observer.
 */
package com.dorbenor.android.presenters.communication

import androidx.lifecycle.Observer
import com.dorbenor.android.repository.local.sync.SyncHelper
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.sync.helpers.SyncProgressNotifier
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.DecisionResponse
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.DecisionResponseSchema
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.utils.DecisionOption
import io.dorbenor.dynamicAttributes.shared.utils.DecisionOptionsHelper
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

class RequestActionDecisionPresenter<V : RequestActionDecisionPresenter.View> constructor(
        private val company: Company?,
        private val requestActionMessageDTO: RequestActionMessageDTO,
        requestedAction: RequestedAction,
        actionTaskHelper: ExtendedActionTaskHelper,
        private val i18NHelper: I18NHelper
) : BaseRequestActionPresenter<V>(requestedAction, actionTaskHelper) {

    private val documentRepository: DocumentRepository = DocumentRepository(kRealm)
    /**
     * Set when any option points to a document that is absent or deleted; displayOptions then
     * shows the error view instead of the whole option list.
     */
    private var docLoadError = false
    /**
     * Insertion order follows toOptionsList, and the indices computed from keys.toList() for
     * setDefaultSelectedOption rely on that order.
     */
    private var decisionOptions: LinkedHashMap<DecisionOption, Document?> = linkedMapOf()
    private var selectedDecision: DecisionOption? = null
    private var selectedDecisionAccepted: Boolean? = null
    /**
     * Assigned in reFetchOptions just before registration, so the same instance can later be
     * removed.
     */
    private lateinit var syncObserver: Observer<SyncProgressNotifier.SyncProgress>
    var stepTitle: String = requestedAction.title ?: ""
        private set
    var stepDesc: String = requestedAction.description ?: ""
        private set

    init {
        // Runs after the property initializers above, so documentRepository and the empty map
        // already exist when options load.
        fetchOptions()
    }

    /**
     * Load decision options from parameters
     */
    fun fetchOptions() {
        // Both are reset so a reload after sync does not keep a stale error flag or entries for
        // options that no longer exist.
        docLoadError = false
        decisionOptions.clear()
        DecisionOptionsHelper.run { requestedAction.actionParameters.toOptionsList() }.forEach {
            if (it.documentId != null) {
                val doc = documentRepository.fetch(it.documentId!!)
                // A failed lookup still keeps the option, with a null document, but flags the
                // whole load as an error.
                if (doc != null && !doc.deleted) decisionOptions[it] = doc else {
                    docLoadError = true
                    decisionOptions[it] = null
                }
            } else {
                //no attached doc
                decisionOptions[it] = null
            }
        }
    }

    /**
     * Trigger a sync and re-fetch decision options once it has ended
     */
    fun reFetchOptions() {
        ifViewAttached { view -> view.startAnimation() }
        // Removing the previous observer keeps repeated taps from stacking observers that would
        // each reload options.
        if (::syncObserver.isInitialized) SyncProgressNotifier.getLiveData().removeObserver(syncObserver)
        syncObserver = Observer { state -> onSyncStateChange(state) }
        // observeForever is not tied to a lifecycle, so the observer stays until onSyncStateChange
        // removes it on End or Failed.
        SyncProgressNotifier.getLiveData().observeForever(syncObserver)
        SyncHelper.requestSyncImmediately()
    }

    fun onViewVisible() {
        initDefaultOptionView()
    }

    /**
     * Returns null until updateValue receives a non-null option. For example, updateValue(option
     * with key "a", false) makes this return ACCEPTED=true, SELECTED_OPTION="a"; the caller's T
     * decides the unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(): T {
        //in case user didn't interacted with UI
        return (if (selectedDecision != null) DecisionResponse().apply {
            set(DecisionResponseSchema.ACCEPTED, selectedDecisionAccepted)
            set(DecisionResponseSchema.SELECTED_OPTION, selectedDecision?.key)
        } else null) as T
    }

    fun isDecisionOptional() = requestedAction.optional

    fun displayOptions() {
        ifViewAttached { view ->
            if (docLoadError)
                view.showDocErrorView()
            else
                view.showDecisionOptions(decisionOptions)
        }
    }

    fun handleDocumentClicked(decisionOption: DecisionOption) {
        ifViewAttached { view ->
            decisionOption.documentId?.let {
                view.showDocumentDetail(it)
            }
        }
    }

    fun initDefaultOptionView() {
        val defaultResponse: DecisionResponse? = getValue()
        // With no choice in memory, the selection is restored from stored task results instead.
        if (defaultResponse == null) loadTaskResponse()
        defaultResponse?.let {
            // indexOfFirst below gives -1 when no key matches, such as a stored key missing after
            // a sync, and that -1 goes to the view unchanged.
            val selectedOption: String? = it.get(DecisionResponseSchema.SELECTED_OPTION)
            // Non-null here because selectedDecision is only non-null after updateValue has also
            // set selectedDecisionAccepted.
            val accepted: Boolean = it.get(DecisionResponseSchema.ACCEPTED)!!
            //find option index matching current default option
            val matchDecisionIndex: Int = decisionOptions.keys.toList().indexOfFirst { decisionOption ->
                decisionOption.key == selectedOption
            }

            ifViewAttached { view ->
                view.setDefaultSelectedOption(matchDecisionIndex, accepted)
            }
        }
    }

    fun loadTaskResponse() {
        //if first load, check if we have a default set
        val responseType = actionTaskHelper.getResponseType(requestedAction)!!
        // Stored results are keyed by the response type of this action.
        val result = actionTaskHelper.results[responseType]
        // if none but action not required, immediately set default value
        if (result == null && isDecisionOptional()) notifyUpdateInputValue()
        val res = result as? DecisionResponse ?: return

        //if we have a default set it
        val selectedOption: String? = res.get(DecisionResponseSchema.SELECTED_OPTION)
        // Unlike the in-memory path, a missing ACCEPTED value here falls back to false.
        val accepted: Boolean = res.get(DecisionResponseSchema.ACCEPTED) ?: false

        //find option index matching current default option
        val index = decisionOptions.keys.toList().indexOfFirst { decisionOption ->
            decisionOption.key == selectedOption
        }

        ifViewAttached { view -> view.setDefaultSelectedOption(index, accepted) }
    }


    fun notifyUpdateInputValue() {
        val type = actionTaskHelper.getResponseType(requestedAction)!!
        ifViewAttached {
            it.notifyInputValueChanged(requestedAction, type, getValue())
        }
    }

    fun onBindViewCalled() {
        ifViewAttached { view ->
            company?.let { view.applyBrandColors(company) }
            // Button labels come from the "accept" and "decline" action parameters, and either may
            // be null.
            view.showInfos(requestedAction.actionParameters["accept"], requestedAction.actionParameters["decline"])
            displayOptions()
        }
    }

    fun onSyncStateChange(state: SyncProgressNotifier.SyncProgress) {
        // Unregistering before the view check ensures the observer is removed even when no view is
        // attached at the end of the sync.
        if (state is SyncProgressNotifier.SyncProgress.End || state is SyncProgressNotifier.SyncProgress.Failed)
            SyncProgressNotifier.getLiveData().removeObserver(syncObserver)
        ifViewAttached { view ->
            when (state) {
                is SyncProgressNotifier.SyncProgress.End -> {
                    view.stopAnimation()
                    SyncProgressNotifier.getLiveData().removeObserver(syncObserver)
                    // Order matters: the map and error flag are rebuilt first, then shown, then
                    // the selection index is recomputed against the new map.
                    fetchOptions()
                    displayOptions()
                    initDefaultOptionView()
                }
                is SyncProgressNotifier.SyncProgress.Failed -> {
                    view.stopAnimation()
                    SyncProgressNotifier.getLiveData().removeObserver(syncObserver)
                }
                else -> Unit
            }
        }
    }

    fun updateValue(currentDecision: DecisionOption?, rejected: Boolean) {
        currentDecision?.let {
            // Clearing the selection leaves the old accepted flag, but getValue returns null
            // anyway because selectedDecision becomes null.
            selectedDecisionAccepted = !rejected
        }
        selectedDecision = currentDecision

        notifyUpdateInputValue()
    }

    /**
     * Every call the presenter makes on this view goes through ifViewAttached.
     */
    interface View : BaseRequestActionPresenter.View {

        fun applyBrandColors(company: Company)

        /**
         * Show string resources for buttons
         */
        fun showInfos(acceptText: String?, declineText: String?)

        /**
         * Display decision options
         */
        fun showDecisionOptions(decisionOptions: LinkedHashMap<DecisionOption, Document?>)

        /**
         * Tell UI of [requestedAction] that its response changed
         * So UI can check condition and display proper state
         */
        fun <T> notifyInputValueChanged(requestedAction: RequestedAction, responseType: DynamicType<T>, value: T?)

        /**
         * Display an error while fetching docs from DB
         */
        fun showDocErrorView()

        /**
         * To set currently selected option (if any)
         */
        fun setDefaultSelectedOption(index: Int, isAccepted: Boolean)

        /**
         * Clicked on a document sample
         */
        fun showDocumentDetail(documentId: String)

        /**
         * startAnimation and stopAnimation bracket the sync started by reFetchOptions.
         */
        fun startAnimation()

        fun stopAnimation()
    }
}

/*
 * Runs a multi-step dialog for putting documents back into a box, swapping the content of one
 * dialog between a document selection view, an order selection view and an order display view. The
 * positive button drives the steps. The first press captures the selection. A single document is
 * queued and the dialog closes. Several documents go first to the order selection step, then to a
 * display of the chosen order, and then the dialog closes. Each returned document becomes its own
 * background work request. The hosting activity is told of returns and dismissals when it
 * implements EventListener.
 */
package com.dorbenor.android.views.fileeebox.returnworkflow

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.actions.setActionButtonEnabled
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.callbacks.onPreShow
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.setContent
import com.dorbenor.android.utils.helpers.WorkManagerHelper
import com.dorbenor.android.workers.AddDocumentToBoxWorker
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.dorbenorBox.BoxRemovalHistory
import com.dorbenor.shared.clients.extensions.getFIds
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.dorbenor.shared.clients.presentation.factories.DorbenorBoxViewModelFactory
import com.dorbenor.shared.clients.presentation.presenters.fileeebox.DorbenorBoxReturnDocSelectionPresenter
import com.dorbenor.shared.clients.presentation.presenters.fileeebox.DorbenorBoxReturnDocSelectionPresenter.ReturnDocSelectionViewState
import com.dorbenor.shared.clients.presentation.presenters.fileeebox.DorbenorBoxReturnOrderSelectionPresenter
import com.dorbenor.shared.clients.presentation.presenters.fileeebox.DorbenorBoxReturnOrderSelectionPresenter.ReturnOrderSelectionViewState
import com.dorbenor.shared.clients.presentation.viewModels.fileeebox.BoxDetailViewModel
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

class ReturnToBoxDialog(activity: FragmentActivity, private val box: String) {

    /**
     * Held weakly, so every later access must go through get(); the non-null assertions elsewhere
     * expect the activity to still exist while the dialog is in use.
     */
    private var activityRef: WeakReference<FragmentActivity> = WeakReference(activity)

    /**
     * Resolved lazily from the activity given to the constructor, so the view model is shared with
     * other users of the same activity and factory.
     */
    private val viewModel: BoxDetailViewModel by lazy {
        ViewModelProviders.of(activity, DorbenorBoxViewModelFactory)
            .get(BoxDetailViewModel::class.java)
    }

    private val returnDorbenorBoxUseCase = DIContainer.fetchBoxRemovalHistoryUseCase

    /**
     * Created on first access with the activity's lifecycle scope; onPreShow triggers that access
     * by starting collection of its screen state.
     */
    private val selectionPresenter: DorbenorBoxReturnDocSelectionPresenter by lazy {
        DorbenorBoxReturnDocSelectionPresenter(activityRef.get()!!.lifecycleScope, returnDorbenorBoxUseCase)
    }

    private var selectionView: ReturnDocSelectionView? = null
    private var orderSelectionPresenter: DorbenorBoxReturnOrderSelectionPresenter? = null
    private var orderSelectionView: ReturnOrderSelectionView? = null
    private var orderDisplayView: ReturnOrderDisplayView? = null

    /**
     * Stays null until the first positive press copies the current selection, so later presses
     * keep working on the same list even if the selection view is replaced.
     */
    private var selectedDocuments: List<Document>? = null

    /**
     * Built lazily on the first show() or dismiss(); noAutoDismiss means the buttons never close
     * the dialog themselves, so closing always goes through dismiss() or cancel.
     */
    private val dialog by lazy {
        val dialog = MaterialDialog(activityRef.get()!!)
            .customView(R.layout.dialog_return_to_box)
            .noAutoDismiss()
            .positiveButton { onPositiveButtonClick() }
            .negativeButton { dismiss() }
            .onCancel {
                // Cancelling skips dismiss(), so presenters are destroyed and the listener
                // notified here instead.
                destroy()
                notifyDismiss()
            }.onPreShow {
                initSelectionView(activityRef.get()!!)
                handleViewState()
            }
            .onShow { dialog ->
                dialog.getActionButton(WhichButton.NEGATIVE)
                    .updateTextColor(ResourceHelper.getColor(R.color.f_dark_grey))
                selectionPresenter.onViewCreated()
            }

        // The positive button stays disabled until the selection listener reports at least one
        // document.
        dialog.setActionButtonEnabled(WhichButton.POSITIVE, false)
        dialog
    }

    interface EventListener {
        fun onDocumentsReturned(dialog: ReturnToBoxDialog, returnedDocuments: List<Document>)
        fun onDismissed(dialog: ReturnToBoxDialog)
    }

    /**
     * NotFound closes the whole dialog; other states apart from ShowDocuments are ignored.
     */
    private fun handleViewState() {
        viewModel.viewModelScope.launch {
            selectionPresenter.screenState.collect {
                when (it) {
                    ReturnDocSelectionViewState.NotFound -> {
                        dismiss()
                    }
                    is ReturnDocSelectionViewState.ShowDocuments -> {
                        // Each history entry is cast to BoxRemovalHistory before it reaches the
                        // view.
                        selectionView?.showDocuments(it.history.map { history -> history as BoxRemovalHistory })
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Only called right after orderSelectionPresenter is assigned, which the non-null assertion
     * below depends on.
     */
    private fun handleOrderSelectionViewState() {
        viewModel.viewModelScope.launch {
            orderSelectionPresenter!!.getScreenState().collect {
                when (it) {
                    is ReturnOrderSelectionViewState.Error -> {
                        notifyError(it.errorMsg)
                    }
                    ReturnOrderSelectionViewState.NotFound -> {
                        notifyDismiss()
                    }
                    is ReturnOrderSelectionViewState.ShowDocuments -> {
                        orderSelectionView!!.showDocuments(
                            it.recentDocument,
                            it.oldestDocument,
                            it.isRecentSelected,
                        )
                    }
                    is ReturnOrderSelectionViewState.ShowRemovalHistory -> {
                        // ShowRemovalHistory rolls back to the first step: the captured selection
                        // is cleared so the next positive press reads it again, and dropping the
                        // order presenter makes a multi-document press re-enter the order step.
                        selectedDocuments = null
                        orderSelectionPresenter?.destroy()
                        orderSelectionPresenter = null
                        orderDisplayView = null
                        initSelectionView(activityRef.get()!!)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun notifyError(messageKey: String) {
        Toast.makeText(activityRef.get()!!, messageKey, Toast.LENGTH_SHORT).show()
    }

    fun show() {
        dialog.show()
    }

    /**
     * The step is chosen by the state left by earlier presses. For example, with 3 selected
     * documents the first press builds the order step, the second queues and displays the ordered
     * list, and the third falls to the else branch and dismisses.
     */
    private fun onPositiveButtonClick() {
        if (selectedDocuments == null) {
            selectedDocuments = selectionView!!.getSelected()
        }

        selectedDocuments?.let {
            // An empty selection does nothing, and the captured empty list is kept for later
            // presses.
            if (it.isEmpty()) return

            when {
                it.size == 1 -> {
                    addToBox(box, it)
                    notifyReturned(it)
                    dismiss()
                }
                it.size > 1 && orderSelectionPresenter == null -> {
                    initOrderSelectionView(activityRef.get()!!)
                }
                // Reached only once the order presenter exists, so the ordered list comes from
                // that step; the documents are queued before the display view is shown.
                orderDisplayView == null -> {
                    val orderedDocuments = orderSelectionPresenter?.getOrderedDocuments()!!.toMutableList()
                    addToBox(box, orderedDocuments)
                    initOrderDisplayView(activityRef.get()!!, orderedDocuments)
                    notifyReturned(orderedDocuments)
                }
                else -> {
                    dismiss()
                }
            }
        }
    }

    /**
     * Destroys the presenters before closing, then notifies the listener; cancel handling does the
     * same steps.
     */
    fun dismiss() {
        destroy()
        dialog.dismiss()
        notifyDismiss()
    }

    private fun notifyDismiss() {
        (activityRef.get() as? EventListener)?.onDismissed(this)
    }

    private fun notifyReturned(returnedDocuments: List<Document>) {
        (activityRef.get() as? EventListener)?.onDocumentsReturned(this, returnedDocuments)
    }

    /**
     * The order presenter may never have been created, hence the safe call.
     */
    private fun destroy() {
        selectionPresenter.destroy()
        orderSelectionPresenter?.destroy()
    }

    /**
     * Replaces the dialog content with a fresh selection view and resets both button labels; this
     * runs before the first show and again when rolling back from the order step.
     */
    private fun initSelectionView(activity: Activity) {
        val rootView = dialog.view.findViewById<ViewGroup>(R.id.root_content)
        selectionView = ReturnDocSelectionView(
            activity,
            object : ReturnDocSelectionView.EventListener {
                override fun onSelectionChanged(documents: List<Document>) {
                    // This keeps the positive label in step with the selection: "next" for more
                    // than one document, because another step follows, and "put back in box"
                    // otherwise.
                    dialog.setActionButtonEnabled(WhichButton.POSITIVE, documents.isNotEmpty())

                    val buttonText = if (documents.size > 1) {
                        ResourceHelper.get(R.string.next)
                    } else {
                        ResourceHelper.get(R.string.put_back_in_box)
                    }
                    dialog.positiveButton(text = buttonText)
                }
            },
        )
        dialog.positiveButton(R.string.put_back_in_box)
            .negativeButton(com.dorbenor.android.camera.R.string.cancel)

        rootView.setContent(selectionView!!)
    }

    /**
     * Requires selectedDocuments to be set, which onPositiveButtonClick ensures before calling
     * this. State collection starts before the view is built, so the first ShowDocuments state can
     * reach orderSelectionView only once it is assigned.
     */
    private fun initOrderSelectionView(activity: Activity) {
        val rootView = dialog.view.findViewById<ViewGroup>(R.id.root_content)
        orderSelectionPresenter = DorbenorBoxReturnOrderSelectionPresenter(
            activityRef.get()!!.lifecycleScope,
            viewModel,
            selectedDocuments!!.getFIds(),
        )
        handleOrderSelectionViewState()
        orderSelectionView = ReturnOrderSelectionView(activity, orderSelectionPresenter!!)

        dialog.positiveButton(R.string.put_back_in_box)
            .negativeButton(com.dorbenor.android.camera.R.string.cancel)

        rootView.setContent(orderSelectionView!!)
    }

    private fun initOrderDisplayView(activity: Activity, orderedDocuments: List<Document>) {
        val rootView = dialog.view.findViewById<ViewGroup>(R.id.root_content)
        orderDisplayView = ReturnOrderDisplayView(activity).also { it.showDocuments(orderedDocuments) }

        // On the final step the positive button only confirms and the negative button is hidden,
        // so the next press reaches the dismiss branch.
        dialog.positiveButton(R.string.got_it)
        dialog.getActionButton(WhichButton.NEGATIVE).visibility = View.GONE

        rootView.setContent(orderDisplayView!!)
    }

    /**
     * The application context is used so queued work does not depend on the dialog's activity; if
     * the activity is gone, the app-wide context is used instead. One request is submitted per
     * document, in list order.
     */
    private fun addToBox(box: String, documents: List<Document>) {
        val context = activityRef.get()?.applicationContext ?: DorbenorApplication.getAppContext()
        documents.forEach {
            WorkManagerHelper.submitWork(
                context,
                AddDocumentToBoxWorker.getWorkRequest(it.fId, box),
            )
        }
    }
}

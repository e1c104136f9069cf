/*
 * Specializes contact selection for sharing documents. It takes the document ids from its
 * arguments and builds its own ShareWithContactPresenter from them, separate from the activity's
 * instance. It then casts the presenter back to that type whenever it needs documentIds or the
 * share state flow. While its view exists, it opens ConversationSelectionFragment when the
 * presenter reports an existing conversation for the selection, and ShareContactInviteInfoFragment
 * once contacts are selected. Both navigations go through the host's activityInteractor.
 */
package com.dorbenor.android.views.documents

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.communication.ContactSelectionFragment
import com.dorbenor.android.views.communication.ConversationSelectionFragment
import com.dorbenor.shared.clients.presentation.presenters.communication.ContactSelectionPresenter
import com.dorbenor.shared.clients.presentation.presenters.communication.ShareWithContactPresenter
import com.dorbenor.shared.clients.presentation.presenters.communication.ShareWithContactPresenter.ShareWithContactState
import kotlinx.coroutines.launch

class ShareWithContactFragment : ContactSelectionFragment() {


    companion object {
        private  const val PARAM_SELECTED_DOC_IDS = "PARAM_SELECTED_DOC_IDS"
        fun newInstance(documentsToShare: List<String>): ShareWithContactFragment {
            return ShareWithContactFragment().apply {
                arguments = with(Bundle()) {
                    putStringArrayList(PARAM_SELECTED_DOC_IDS, ArrayList(documentsToShare))
                    return@with this
                }
            }
        }
    }

    override fun createPresenter(): ContactSelectionPresenter {
        // The ids must be present, as set by newInstance; a fragment built without them fails here
        // on !!.
        val docIds = requireArguments().getStringArrayList(PARAM_SELECTED_DOC_IDS)
        // This presenter uses the fragment's lifecycleScope, not the view's, so it outlives view
        // recreation.
        return ShareWithContactPresenter(docIds!!,SharedPreferenceHelper.getString("dorbenorUSERMAIL", "") ?: "", viewModel = viewModel, lifecycleScope)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is tied to the view lifecycle, so it stops when the view is destroyed and
        // starts again in the next onViewCreated.
        viewLifecycleOwner.lifecycleScope.launch {
            (presenter as ShareWithContactPresenter).shareWithContactState.collect { data ->
                 if(data is ShareWithContactState.NotifyConvExistsForSelection) {
                    notifyConvExistsForSelection()
                 }
            }
        }
    }

    override val actionbarTitle: String
        get() = ResourceHelper.get(R.string.share_with_contact)

    fun notifyConvExistsForSelection() {
        // No tag or back stack name is passed here, unlike the other navigation in this file.
        activityInteractor.navigateForResult(
            ConversationSelectionFragment.newInstance(
                (presenter as ShareWithContactPresenter).documentIds
            )
        )
    }

    override fun notifyContactsSelected() {
        activityInteractor.navigateForResult(
            ShareContactInviteInfoFragment.newInstance((presenter as ShareWithContactPresenter).documentIds),
            "ShareContactInviteInfoFragment"
        )
    }

    override fun getTagName(): String {
        return "ShareWithContactFragment"
    }
}

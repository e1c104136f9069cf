/*
 * Starts the screen for choosing how to merge several documents, given their URIs. getIntent
 * copies the list into an ArrayList extra. Both the presenter and the root fragment read that same
 * extra with !!, so launching without it throws. onCreate also rejects an intent that lacks the
 * extra, then sets the layout, the title and a cancel-style home button.
 */
package com.dorbenor.android.views.documents

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.viewbinding.ViewBinding

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.presenters.documents.ChooseToMergeDocsActivityPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.BaseActivity
import com.dorbenor.android.views.BaseFragment
import com.dorbenor.android.views.communication.ChooseToMergeDocsFragment
import com.dorbenor.android.views.viewstate.BaseViewState

class ChooseToMergeDocsActivity : BaseActivity<ChooseToMergeDocsActivityPresenter.View, ChooseToMergeDocsActivityPresenter, BaseViewState<ChooseToMergeDocsActivityPresenter.View>>(), ChooseToMergeDocsActivityPresenter.View {
    override fun getRootFragment(): BaseFragment<*, out BasePresenter<*>, out BaseViewState<*>, out ViewBinding> {
        // Only the URI list is passed; the fragment's other four parameters are null for this
        // entry point.
        return ChooseToMergeDocsFragment.newInstance(null, null, null, intent.getParcelableArrayListExtra(PARAM_URIS)!!,
            null)
    }

    override fun createPresenter(): ChooseToMergeDocsActivityPresenter {
        // The presenter gets the same list as the fragment, read from the same extra.
        return ChooseToMergeDocsActivityPresenter(intent.getParcelableArrayListExtra(PARAM_URIS)!!)
    }

    override fun createViewState(): BaseViewState<ChooseToMergeDocsActivityPresenter.View> {
        return BaseViewState()
    }

    override fun onNewViewStateInstance() {

    }

    override fun showProgress() {
        // No-ops needed
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only the presence of the extra is checked, so an empty list still passes.
        if (intent == null || !intent.hasExtra(PARAM_URIS)) {
            throw IllegalArgumentException("PARAM_URIS should be provided!")
        }

        setContentView(R.layout.activity_shared_space_selection)
        setActionbarTitle(getString(R.string.ask_merge_documents))
        // The home button acts as cancel and is tinted with the interaction colour.
        setHomeButtonAsCancel(ResourceHelper.getColor(R.color.interaction))
    }

    override fun hasFragments() = true

    companion object {
        private const val PARAM_URIS = "PARAM_URIS"

        fun getIntent(context: Context, documentUrisToMerge: List<Uri>): Intent {
            val intent = Intent(context, ChooseToMergeDocsActivity::class.java)
            // Copied into an ArrayList because the parcelable-list extra requires that type; a
            // list of any size, including an empty one, is accepted.
            intent.putParcelableArrayListExtra(PARAM_URIS, ArrayList(documentUrisToMerge))
            return intent
        }
    }
}

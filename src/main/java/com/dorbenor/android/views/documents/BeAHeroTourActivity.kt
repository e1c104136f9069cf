/*
 * Opens the tour screen for one document. getIntent packs the document id into the intent.
 * onCreate then either closes the activity when the id is missing or empty, or hands the id to the
 * tour fragment. Progress display is a no-op here.
 */
package com.dorbenor.android.views.documents

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dorbenor.android.presenters.documents.BeAHeroTourActivityPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.BaseActivity
import com.dorbenor.android.views.analysisimprovement.BeAHeroTourFragment
import com.dorbenor.android.views.viewstate.BaseViewState

class BeAHeroTourActivity : BaseActivity<BeAHeroTourActivityPresenter.View, BeAHeroTourActivityPresenter, BaseViewState<BeAHeroTourActivityPresenter.View>>(), BeAHeroTourActivityPresenter.View {
    override fun createPresenter(): BeAHeroTourActivityPresenter = BeAHeroTourActivityPresenter()

    override fun createViewState(): BaseViewState<BeAHeroTourActivityPresenter.View> = BaseViewState()

    override fun onNewViewStateInstance() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_be_ahero_tour)

        // A null or empty id finishes the activity right away, which is what makes the !! in the
        // else branch hold.
        if (intent.getStringExtra(PARAM_DOCUMENT_ID).isNullOrEmpty()) {
            finish()
        } else {
            navigateTo(BeAHeroTourFragment.newInstance(intent.getStringExtra(PARAM_DOCUMENT_ID)!!))
        }
    }

    override fun showProgress() = Unit

    override fun hasFragments() = true

    companion object {

        /**
         * The intent extra key, shared by getIntent and onCreate so that writer and reader agree.
         */
        private const val PARAM_DOCUMENT_ID = "PARAM_DOCUMENT_ID"

        fun getIntent(context: Context, documentId: String): Intent {
            val intent = Intent(context, BeAHeroTourActivity::class.java)
            intent.putExtra(PARAM_DOCUMENT_ID, documentId)
            return intent
        }
    }
}

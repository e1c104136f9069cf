/*
 * Hosts the thanks screen. It is a presenter-backed activity with an empty base view state; it
 * inflates its layout and shows the thanks fragment as its content.
 */
package com.dorbenor.android.views.documents

import android.os.Bundle

import com.dorbenor.android.presenters.documents.BeAHeroThanksActivityPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.BaseActivity
import com.dorbenor.android.views.analysisimprovement.BeAHeroThanksFragment
import com.dorbenor.android.views.viewstate.BaseViewState

class BeAHeroThanksActivity : BaseActivity<BeAHeroThanksActivityPresenter.View, BeAHeroThanksActivityPresenter, BaseViewState<BeAHeroThanksActivityPresenter.View>>() {

    override fun createPresenter(): BeAHeroThanksActivityPresenter {
        return BeAHeroThanksActivityPresenter()
    }

    override fun createViewState(): BaseViewState<BeAHeroThanksActivityPresenter.View> {
        return BaseViewState()
    }

    /**
     * The view state carries no data, so a fresh instance needs no setup.
     */
    override fun onNewViewStateInstance() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_be_ahero_thanks)
        // This runs on every onCreate, with no check of savedInstanceState.
        navigateTo(BeAHeroThanksFragment.newInstance())
    }

    override fun hasFragments() = true
}

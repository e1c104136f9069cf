/*
 * Shows a thank-you screen whose OK text forwards taps to its presenter, and closes the host
 * activity both on back press and when dismiss is called. The class plugs into BaseFragment by
 * supplying a presenter, an empty view state and a view binding, and it implements the presenter's
 * View contract itself.
 */
package com.dorbenor.android.views.analysisimprovement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorbenor.android.presenters.analysisimprovement.BeAHeroThanksFragmentPresenter
import com.dorbenor.android.simpleimport.databinding.FragmentBeAHeroThanksBinding
import com.dorbenor.android.views.BaseFragment
import com.dorbenor.android.views.viewstate.BaseViewState

class BeAHeroThanksFragment : BaseFragment<BeAHeroThanksFragmentPresenter.View,
        BeAHeroThanksFragmentPresenter,
        BaseViewState<BeAHeroThanksFragmentPresenter.View>,
        FragmentBeAHeroThanksBinding>(),
    BeAHeroThanksFragmentPresenter.View {

    companion object {
        fun newInstance(): BeAHeroThanksFragment {
            return BeAHeroThanksFragment()
        }
    }

    override fun createPresenter() = BeAHeroThanksFragmentPresenter()
    override fun createViewState() = BaseViewState<BeAHeroThanksFragmentPresenter.View>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Lets this fragment add items to the options menu; the rest of view creation is left to
        // the base class.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBeAHeroThanksBinding {
        return FragmentBeAHeroThanksBinding.inflate(inflater, container, false)
    }

    /**
     * A fresh view state has nothing to restore, so the method is empty.
     */
    override fun onNewViewStateInstance() {}

    override fun getTagName(): String = "BeAHeroThanksFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The click listener is wired only after the base class has finished its own view setup.
        initView()
    }

    fun initView() {
        binding.txtOk.setOnClickListener { presenter.onOKClick() }
    }

    override fun onBackPressed(): Boolean {
        // Back closes the whole activity instead of returning to an earlier screen; returning true
        // tells the caller the press was handled.
        activityInteractor.dismissActivity()
        return true
    }

    override fun dismiss() {
        activityInteractor.dismissActivity()
    }

    override fun showProgress() {}
}

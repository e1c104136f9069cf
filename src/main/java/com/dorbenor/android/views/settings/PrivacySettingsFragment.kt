/*
 * Runs the privacy settings screen, which holds one app-tracker checkbox. The presenter sets the
 * checkbox through showAppTracker, and user toggles go back through handleAppTrackerClicked. The
 * action-bar title and back button are set once the activity is created.
 */
package com.dorbenor.android.views.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.settings.PrivacySettingsFragmentPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentPrivacySettingsBinding
import com.dorbenor.android.views.BaseFragment
import com.dorbenor.android.views.viewstate.BaseViewState

class PrivacySettingsFragment :
    BaseFragment<PrivacySettingsFragmentPresenter.View,
            PrivacySettingsFragmentPresenter, BaseViewState<PrivacySettingsFragmentPresenter.View>,
            FragmentPrivacySettingsBinding>(), PrivacySettingsFragmentPresenter.View {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A programmatic isChecked change in showAppTracker also fires this listener when the
        // value differs, so the presenter hears its own update back.
        binding.appTrackerCheckbox.setOnCheckedChangeListener { _, isChecked ->
            presenter.handleAppTrackerClicked(isChecked)
        }
    }

    /**
     * Only delegates to BaseFragment, which inflates through getViewBinding.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) = super.onCreateView(inflater, container, savedInstanceState)

    override fun onNewViewStateInstance() {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Safe calls skip the title and back-button setup when activityInteractor is null.
        activityInteractor?.setActionbarTitle(getString(R.string.privacy))
        activityInteractor?.setHomeButtonAsBack(ResourceHelper.getColor(R.color.interaction))
    }

    override fun createPresenter(): PrivacySettingsFragmentPresenter {
        return PrivacySettingsFragmentPresenter()
    }

    override fun createViewState(): BaseViewState<PrivacySettingsFragmentPresenter.View> {
        return BaseViewState()
    }

    override fun showAppTracker(activated: Boolean) {
        binding.appTrackerCheckbox.isChecked = activated
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPrivacySettingsBinding
            = FragmentPrivacySettingsBinding.inflate(inflater, container, false)

    override fun getTagName(): String {
        return "PrivacySettingsFragment"
    }

    override fun showProgress() {
    }

    companion object
}

/*
 * Settings screen for box scanning options, shown as checkboxes. Each user change goes to the
 * presenter without the fragment storing any state. The presenter pushes state back through the
 * show and hide callbacks. The free-hands checkbox also sets the enabled state of the endless-scan
 * row. The screen-overlay flow runs through presenter calls: informAboutScreenOverlay shows a
 * dialog whose OK button calls onScreenOverlayInformed, and navigateToScreenOverlaySetting asks
 * for the system permission to draw over other apps.
 */
package com.dorbenor.android.views.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.afollestad.materialdialogs.MaterialDialog
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.settings.FileeeboxSettingsFragmentPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentFileeeboxSettingsBinding
import com.dorbenor.android.utils.SystemAlertPermissionManager
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.views.BaseFragment
import com.dorbenor.android.views.viewstate.BaseViewState

class FileeeboxSettingsFragment :
  BaseFragment<FileeeboxSettingsFragmentPresenter.View, FileeeboxSettingsFragmentPresenter,
    BaseViewState<FileeeboxSettingsFragmentPresenter.View>, FragmentFileeeboxSettingsBinding>(),
  FileeeboxSettingsFragmentPresenter.View {
  companion object {}

  /**
   * Left empty, so no progress indicator ever appears on this screen.
   */
  override fun showProgress() {
  }

  override fun getTagName() = "FileeeboxSettingsFragment"

  override fun navigateToScreenOverlaySetting() {
    SystemAlertPermissionManager.requestSystemAlertPermission(this)
  }

  override fun informAboutScreenOverlay() {
    with(MaterialDialog(requireContext())) {
      title(R.string.activate_screen_overlay_title)
      message(R.string.activate_screen_overlay_desc)
      // Only OK reports back, so the presenter hears nothing if the dialog is dismissed some other
      // way.
      positiveButton(R.string.ok_action) {
        presenter.onScreenOverlayInformed()
      }
      show()
    }
  }

  /**
   * Setting isChecked fires the OnCheckedChangeListener whenever the state actually changes, so
   * once listeners are attached this also calls handleFreeHandsModeClicked. The endless-scan
   * title, description and checkbox all get the same enabled state as free-hands mode.
   */
  override fun showFreeHandsModeActivated(activated: Boolean) {
    with(binding) {
      freeHandsModeCheckbox.isChecked = activated
      endlessScanTitle.setEnabledState(activated)
      endlessScanDesc.setEnabledState(activated)
      endlessScanCheckbox.setEnabledState(activated)
    }
  }

  override fun showFreeHandsModeEndlessModeActivated(activated: Boolean) {
    with(binding) {
      endlessScanCheckbox.isChecked = activated
    }
  }

  override fun showFreePutToBoxAssistant(activated: Boolean) {
    with(binding) {
      returnAssistantCheckbox.isChecked = activated
    }
  }

  /**
   * Title, description and checkbox are hidden together so that no part of the return-assistant
   * row remains.
   */
  override fun hideFreePutToBoxAssistant() {
    with(binding) {
      returnAssistantDesc.visibility = View.GONE
      returnAssistantCheckbox.visibility = View.GONE
      returnAssistantTitle.visibility = View.GONE
    }
  }

  override fun showEnableBoxFlashLight(activated: Boolean) {
    with(binding) {
      flashBoxCheckbox.isChecked = activated
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    activityInteractor?.setActionbarTitle(getString(R.string.navigation_boxes))
    activityInteractor?.setHomeButtonAsBack(ResourceHelper.getColor(R.color.interaction))

    with(binding) {
      flashBoxCheckbox.setOnCheckedChangeListener { _, isChecked ->
        presenter.handleFlashboxClicked(isChecked)
      }
      endlessScanCheckbox.setOnCheckedChangeListener { _, isChecked ->
        presenter.handleEndlessScanClicked(isChecked)
      }
      freeHandsModeCheckbox.setOnCheckedChangeListener { _, isChecked ->
        presenter.handleFreeHandsModeClicked(isChecked)
      }
      // This is a click listener, not a checked-change listener. So showFreePutToBoxAssistant
      // setting isChecked does not call back into the presenter, and the presenter learns of a tap
      // without the new state.
      returnAssistantCheckbox.setOnClickListener {
        presenter.handleReturnAssistantClicked()
      }
    }
  }

  override fun createPresenter() = FileeeboxSettingsFragmentPresenter()

  override fun createViewState() = BaseViewState<FileeeboxSettingsFragmentPresenter.View>()

  override fun onNewViewStateInstance() {
  }

  override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
    FragmentFileeeboxSettingsBinding.inflate(inflater, container, false)
}

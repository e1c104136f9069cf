/*
 * Shows a developer settings screen with toggles for the Chuck network inspector, its
 * notification, a shortcut into its screen, and a switch to the test API environment. Row taps
 * never flip a checkbox themselves. They pass the wished-for state, the negation of the current
 * checkbox, to the presenter. Checkboxes and row visibility change only through the View callbacks
 * such as showChuckNetworkInterceptor and showTestEnvInUse. When a change needs a restart,
 * showRestartAppDialog offers to relaunch the splash screen and end the current process.
 */
package com.dorbenor.android.views.settings

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible

import com.afollestad.materialdialogs.MaterialDialog
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.constants.URLConstants
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.settings.DeveloperSettingsFragmentPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentDeveloperSettingsBinding
import com.dorbenor.android.utils.extensions.showDisabled
import com.dorbenor.android.utils.extensions.showEnabled
import com.dorbenor.android.views.BaseFragment
import com.dorbenor.android.views.viewstate.BaseViewState
import com.readystatesoftware.chuck.Chuck
import kotlin.system.exitProcess

class DeveloperSettingsFragment : BaseFragment<DeveloperSettingsFragmentPresenter.View, DeveloperSettingsFragmentPresenter,
        BaseViewState<DeveloperSettingsFragmentPresenter.View>,
        FragmentDeveloperSettingsBinding>(), DeveloperSettingsFragmentPresenter.View {

    companion object {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // The three interceptor rows are made visible and wired only below Android S. From S
            // upward this method leaves them as the layout has them, with no click listeners.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                interceptorNotificationContainer.isVisible = true
                interceptorNotificationContainer.setOnClickListener {
                    // The checkbox is not changed here. For example, if it is unchecked, true is
                    // sent, and the box becomes checked only once
                    // showChuckNetworkNotificationInterceptor(true) is called.
                    presenter.handleNetworkNotificationInterceptorEnabled(!interceptorNotificationCheckbox.isChecked)
                }
                networkInterceptorContainer.isVisible = true
                networkInterceptorContainer.setOnClickListener {
                    presenter.handleNetworkInterceptorEnabled(!networkInterceptorCheckbox.isChecked)
                }
                openScreenInterceptorContainer.isVisible = true
                openScreenInterceptorContainer.setOnClickListener {
                    presenter.handleOpenNetworkInterceptorClicked()
                }
            }
            apiEnvContainer.setOnClickListener {
                // Like the interceptor rows, this sends the negated checkbox state. The checkbox
                // is then set only by showTestEnvInUse.
                presenter.handleSwitchTestEnvClicked(!apiEnvCheckbox.isChecked)
            }
            // Nested scrolling is turned off only when the host activity is a SettingsActivity.
            // Under any other host the layout keeps its own setting.
            if(activity is SettingsActivity){
                parentLayout.isNestedScrollingEnabled = false
            }
        }
    }

    override fun showRestartAppDialog() {
        // If the fragment is detached, activity is null and no dialog is shown. The activity is
        // used as the dialog context and is passed on to restartApp.
        activity?.let { context ->
            MaterialDialog(context).apply {
                title(R.string.restart_app_needed_title)
                message(R.string.restart_app_needed_desc)
                positiveButton(R.string.restart_app_positive_button) {
                    restartApp(context)
                }
                // The negative button only closes the dialog, so the change stays pending until
                // the app is restarted some other way.
                negativeButton(R.string.later)
                show()
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The action bar title and back button are set through activityInteractor before the base
        // class inflates the view. Both calls are skipped when activityInteractor is null.
        activityInteractor?.setActionbarTitle(getString(R.string.developers_settings_title))
        activityInteractor?.setHomeButtonAsBack(ResourceHelper.getColor(R.color.interaction))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getTagName(): String = "DeveloperSettingsFragment"

    /**
     * No initial view state is applied. The checkboxes keep their layout defaults until the show
     * callbacks run.
     */
    override fun onNewViewStateInstance() {
    }

    override fun createPresenter(): DeveloperSettingsFragmentPresenter =
        DeveloperSettingsFragmentPresenter()

    override fun createViewState(): BaseViewState<DeveloperSettingsFragmentPresenter.View> =
        BaseViewState()

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentDeveloperSettingsBinding = FragmentDeveloperSettingsBinding.inflate(inflater, container, false)

    /**
     * The open-screen row and its divider are shown only while the interceptor is enabled. For
     * example, enabled=false hides both, greys out the notification row and unchecks the
     * interceptor box.
     */
    override fun showChuckNetworkInterceptor(enabled: Boolean) {
        with(binding) {
            if (enabled) {
                interceptorNotificationContainer.showEnabled()
                openScreenInterceptorContainer.isVisible = true
                openScreenInterceptorDivider.isVisible = true
            } else {
                interceptorNotificationContainer.showDisabled()
                openScreenInterceptorContainer.isVisible = false
                openScreenInterceptorDivider.isVisible = false
            }
            networkInterceptorCheckbox.isChecked = enabled
        }
    }

    override fun showChuckNetworkNotificationInterceptor(enabled: Boolean) {
        binding.interceptorNotificationCheckbox.isChecked = enabled
    }

    override fun showTestEnvInUse(enabled: Boolean) {
        with(binding) {
            apiEnvCheckbox.isChecked = enabled
            // The label shows URLConstants.BASE_URL whether enabled is true or false.
            apiEnvText.text = getString(R.string.dev_test_env_in_use, URLConstants.BASE_URL)
        }
    }

    override fun navigateToNetworkInterceptor() {
        // Opens the Chuck inspector screen through the launch intent that Chuck builds for this
        // activity.
        navigateTo(Chuck.getLaunchIntent(activity))
    }

    fun restartApp(context: Context) {
        // The splash intent comes from the application component's injectable provider, not from a
        // class reference here.
        val splashActivityIntent =
            DorbenorApplication.getInstance().component.getInjectableProvider().getSplashActivityIntent(context)
        splashActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // CLEAR_TOP and NEW_TASK start the splash screen as a fresh task above the existing
        // activities.
        splashActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(splashActivityIntent)
        // Ends the process right after starting the splash screen. Nothing placed after this call
        // would run.
        exitProcess(0)
    }

    /**
     * No progress indicator is shown for this screen.
     */
    override fun showProgress() {}
}

/*
 * Runs the app-lock settings screen. The presenter pushes state through the View callbacks, and
 * taps on the binding's widgets go back to presenter handlers. Activating and deactivating a
 * passcode open PasscodeActivity with an int "type" extra through passcodeLauncher, whose callback
 * shows a toast for the returned type. Changing a passcode opens the same activity without waiting
 * for a result. Turning fingerprint on (API 23+) first needs the USE_FINGERPRINT permission, and
 * the presenter hears "true" only once that permission is held or granted.
 */
package com.dorbenor.android.views.settings

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.settings.PasscodeSettingsFragmentPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentPasscodeSettingsBinding
import utils.PermissionUtil
import com.dorbenor.android.utils.extensions.showDisabled
import com.dorbenor.android.utils.extensions.showEnabled
import com.dorbenor.android.views.BaseFragment
import com.dorbenor.android.views.PasscodeActivity
import com.dorbenor.android.views.viewstate.BaseViewState

class PasscodeSettingsFragment :
    BaseFragment<PasscodeSettingsFragmentPresenter.View,
            PasscodeSettingsFragmentPresenter,
            BaseViewState<PasscodeSettingsFragmentPresenter.View>,
            FragmentPasscodeSettingsBinding>(), PasscodeSettingsFragmentPresenter.View {

    /**
     * Assigned in initLauncher during onAttach; the navigate methods below use it, so calling them
     * before onAttach throws UninitializedPropertyAccessException.
     */
    lateinit var passcodeLauncher: ActivityResultLauncher<Intent>
    /**
     * Stays null below API 23, so every `?.launch` on it is skipped there.
     */
    var requestPermissionLauncher: ActivityResultLauncher<String>? = null

    override fun onNewViewStateInstance() {

    }

    /**
     * Only an explicit false hides the header, label and checkbox; null counts as supported.
     * Setting isChecked after onViewCreated fires the checkbox listener when the value changes,
     * which runs fingerprintOptionChecked.
     */
    override fun showFingerprintOption(enabled: Boolean, supported: Boolean?) {
        binding.fingerprintCheckbox.isChecked = enabled

        val visibility = if (supported == false) View.GONE else View.VISIBLE
        binding.headerId.visibility = visibility
        binding.tvFingerprint.visibility = visibility
        binding.fingerprintCheckbox.visibility = visibility
    }

    /**
     * As with the fingerprint checkbox, a changed value here fires the listener and reaches
     * handleLogoutFailedPasscodeChecked.
     */
    override fun showLogoutAfterFailedPasscode(checked: Boolean) {
        binding.eraseDataCheckbox.isChecked = checked
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration happens here because AndroidX requires registerForActivityResult before the
        // fragment is created, not later when a click needs it.
        initLauncher()
    }

    fun initLauncher() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissionLauncher = registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { isGranted ->
                if (isGranted) {
                    presenter.handleFingerprintOptionChanged(true)
                } else {
                    // On a refusal, PermissionUtil gets the activity, the permission and two
                    // strings, plus a callback that repeats this same request and one that does
                    // nothing.
                    PermissionUtil.handlePermissionDeclined(
                        requireActivity(),
                        Manifest.permission.USE_FINGERPRINT,
                        ResourceHelper.get(R.string.permission_required_fingerprint_desc),
                        ResourceHelper.get(R.string.permission_required_fingerprint_declined),
                        {
                            requestPermissionLauncher?.launch(Manifest.permission.USE_FINGERPRINT)
                        },
                        {
                            // NOOP
                        }
                    )
                }
            }
        }

        // Only RESULT_OK results are read. Missing data gives null and a missing extra gives -1,
        // and like any other value they match no branch, so no toast appears.
        passcodeLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // 0 = passcode added, 1 = passcode removed
                    val passcodeResult = result.data?.getIntExtra("type", -1)
                    when (passcodeResult) {
                        0 -> {
                            Toast.makeText(
                                activity,
                                R.string.passcode_activated,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        1 -> {
                            Toast.makeText(
                                activity,
                                R.string.passcode_deactivated,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter decides what a tap here does; it answers through the navigate callbacks
        // below.
        binding.tvManagePasscode.setOnClickListener {
            presenter.handleManagePasscodeClicked()
        }

        binding.tvChangePasscode.setOnClickListener {
            presenter.handleChangePasscodeClicked()
        }

        binding.eraseDataCheckbox.setOnCheckedChangeListener { _, isChecked ->
            presenter.handleLogoutFailedPasscodeChecked(isChecked)
        }

        binding.fingerprintCheckbox.setOnCheckedChangeListener { _, isChecked ->
            fingerprintOptionChecked(isChecked)
        }
    }

    /**
     * Below API 23 nothing is reported for either state. Unchecking reaches the presenter at once,
     * with no permission check. Checking reaches it only if the permission is already held;
     * otherwise the request's answer arrives in the callback registered in initLauncher.
     */
    fun fingerprintOptionChecked(isChecked: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isChecked.not()) {
                presenter.handleFingerprintOptionChanged(false)
            } else {
                if (PermissionUtil.checkPermission(
                        requireContext(),
                        Manifest.permission.USE_FINGERPRINT
                    )
                ) {
                    presenter.handleFingerprintOptionChanged(true)
                } else {
                    // After a refusal the presenter is not told, and the checkbox keeps its
                    // checked state.
                    requestPermissionLauncher
                        ?.launch(Manifest.permission.USE_FINGERPRINT)
                }
            }
        }
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPasscodeSettingsBinding {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return FragmentPasscodeSettingsBinding.inflate(inflater, container, false)
    }

    override fun createPresenter(): PasscodeSettingsFragmentPresenter {
        return PasscodeSettingsFragmentPresenter()
    }

    override fun createViewState(): BaseViewState<PasscodeSettingsFragmentPresenter.View> {
        return BaseViewState()
    }

    override fun getTagName(): String {
        return "PasscodeSettingsFragment"
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The title and back button are set here, after the activity exists, because
        // activityInteractor comes from it.
        activityInteractor.setActionbarTitle(getString(R.string.app_lock))
        activityInteractor.setHomeButtonAsBack(ResourceHelper.getColor(R.color.interaction))
    }

    /**
     * State with no passcode: the manage row offers activation, while the change row, fingerprint
     * and erase options are shown disabled.
     */
    override fun showCreatePincodeScreen() {
        binding.tvChangePasscode.setTextColor(ResourceHelper.getColor(R.color.dark_alpha_87))
        binding.tvChangePasscode.showDisabled()
        binding.tvManagePasscode.text = getString(R.string.activate_passcode)

        binding.tvFingerprint.showDisabled()
        binding.fingerprintCheckbox.showDisabled()
        binding.tvEraseTitle.showDisabled()
        binding.tvEraseDesc.showDisabled()
        binding.eraseDataCheckbox.showDisabled()

    }

    /**
     * Reverses showCreatePincodeScreen: each control it disabled is enabled again, and the manage
     * row now offers deactivation.
     */
    override fun showChangePincodeScreen() {
        binding.tvManagePasscode.text = getString(R.string.deactivate_passcode)
        binding.tvChangePasscode.setTextColor(ResourceHelper.getColor(R.color.interaction))
        binding.tvChangePasscode.showEnabled()
        binding.tvFingerprint.showEnabled()
        binding.fingerprintCheckbox.showEnabled()
        binding.tvEraseTitle.showEnabled()
        binding.tvEraseDesc.showEnabled()
        binding.eraseDataCheckbox.showEnabled()
    }

    // "type" extra: 0 = add, 1 = remove, 2 = change passcode
    override fun navigateToChangePasscodeActivity() {
        // Started without passcodeLauncher, so finishing this flow shows no toast.
        val intent = Intent(activity, PasscodeActivity::class.java)
        intent.putExtra("type", 2)
        startActivity(intent)
    }

    override fun navigateToEnablePasscodeActivity() {
        val intent = Intent(activity, PasscodeActivity::class.java)
        intent.putExtra("type", 0)
        // Type 0 comes back through passcodeLauncher's callback, which shows the activated toast
        // on RESULT_OK.
        passcodeLauncher.launch(intent)
    }

    override fun navigateToDisablePasscodeActivity() {
        val intent = Intent(activity, PasscodeActivity::class.java)
        intent.putExtra("type", 1)
        // Type 1 likewise returns through passcodeLauncher and gives the deactivated toast.
        passcodeLauncher.launch(intent)
    }

    override fun showProgress() {

    }

    companion object

}

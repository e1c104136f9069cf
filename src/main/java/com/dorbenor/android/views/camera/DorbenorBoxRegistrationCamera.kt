/*
 * Scans a box QR code with the camera, has the view model verify it, and reacts to the result. A
 * scan reaches setupBox, which calls verifyBoxAndRegister. That starts verifyBoxCode in a
 * coroutine and returns at once, so the outcome arrives only through verifyBoxCodeState. The
 * collector for that state is started in onCreate and passes each state to
 * onVerifyQRCodeResponseChanged. That handler either opens registration and finishes, or shows a
 * dialog. getBoxInfo and openBox work from boxes the view model already knows by code.
 */
package com.dorbenor.android.views.camera

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.MaterialDialog
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.getDisplayName
import com.dorbenor.android.views.fileeebox.BoxDetailActivity
import com.dorbenor.android.views.fileeebox.DorbenorBoxRegistrationActivity
import com.dorbenor.camera.views.interactions.BaseFragmentInteractor
import com.dorbenor.shared.clients.extensions.launchIO
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.presentation.factories.DorbenorBoxViewModelFactory
import com.dorbenor.shared.clients.presentation.viewModels.fileeebox.BoxDetailViewModel
import fragments.BaseFragment
import kotlinx.coroutines.launch
import utils.Constants

/**
 * Activity for scanning QR-Code of DorbenorBox
 */
class DorbenorBoxRegistrationCamera : BaseDorbenorCamera(), BaseFragmentInteractor.QrCodeListener {
    /**
     * The lookup in getBoxInfo, the verification call and the state collector all use this single
     * view model instance.
     */
    private val viewModel: BoxDetailViewModel by viewModels {
        DorbenorBoxViewModelFactory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The collector starts here, before any scan can call setupBox.
        handleViewState()
    }

    override fun getRootFragment(): BaseFragment<*, *> {
        return FileeeboxRegisterFragment.newInstance()
    }

    /**
     * Document detection is disabled and only QR code mode is allowed, so this camera is used only
     * to read box codes.
     */
    override val documentDetectionMode: Constants.Mode
        get() = Constants.Mode.DISABLED

    override val allowedScanModes: List<Constants.ScanMode>
        get() = listOf(Constants.ScanMode.QRCODE)

    /**
     * Returning false means scanned links are not handled automatically on this screen.
     */
    override fun autoProcessLink(hyperlink: String): Boolean {
        return false
    }

    override fun openLink(hyperlink: String) {
        //no-op
    }

    override fun getDocumentMaximumSizeAllowed(): Long {
        return -1
    }

    override fun selectBox(boxInfo: BaseFragmentInteractor.BoxInfo) {
        //no-op
    }

    override fun openBox(boxInfo: BaseFragmentInteractor.BoxInfo) {
        // Only a known box carries an fbId, so the placeholder BoxInfo from getBoxInfo (fbId null)
        // opens nothing.
        boxInfo.fbId?.let {
            val intent = BoxDetailActivity.getIntent(this, it,docId = null )
            startActivity(intent)
            // Finishing removes the camera from the back stack, so going back from the detail
            // screen does not return here.
            finish()
        }
    }

    override fun useAutoCaptureEnabled(): Boolean {
        return false
    }

    override fun useHandsFreeModeEnabled(): Boolean {
        return false
    }

    override fun automaticImageEnhancementEnabled(): Boolean {
        return false
    }

    override fun getBoxInfo(boxCode: String): BaseFragmentInteractor.BoxInfo {
        // A null result means the code matches no known box. For an unknown code "X", the result
        // is BoxInfo(fbCode "X", default name, number -1, fbId null, isRegistered false).
        val boxDetail = viewModel.getDorbenorBoxByCode(boxCode)
        return if (boxDetail != null) {
            BaseFragmentInteractor.BoxInfo(
                fbCode = boxCode,
                name = boxDetail.getDisplayName(),
                number = boxDetail.boxNr,
                fbId = boxDetail.fId,
                isRegistered = true
            )
        } else {
            BaseFragmentInteractor.BoxInfo(
                fbCode = boxCode,
                name = ResourceHelper.get(R.string.default_box_name),
                number = -1,
                fbId = null,
                isRegistered = false
            )
        }
    }

    /**
     * Verifies the scanned code; the result is handled in [onVerifyQRCodeResponseChanged].
     * @param code scanned QRCode in camera activity
     */
    override fun setupBox(code: String) {
        verifyBoxAndRegister(code)
    }

    fun handleViewState() {
        // collect keeps this coroutine running for as long as lifecycleScope is active; each extra
        // call to this method adds a collector that handles every state again.
        lifecycleScope.launch {
            viewModel.verifyBoxCodeState.collect {
                onVerifyQRCodeResponseChanged(verifyQRCodeState = it)
            }
        }
    }

    fun verifyBoxAndRegister(fbCode: String) {
        // The verification runs on lifecycleScope, so it ends with the activity; its return value
        // is not used here.
        launchIO (lifecycleScope ){
            viewModel.verifyBoxCode(boxCode = fbCode)
        }
    }

    /**
     * Navigates to the DorbenorBox registration screen if the QRCode
     * from camera is of a valid DorbenorBox, otherwise shows the problem
     * @param verifyQRCodeState Page state
     */
    fun onVerifyQRCodeResponseChanged(verifyQRCodeState: BoxDetailViewModel.VerifyDorbenorBoxCodeState) {
        // Any state other than these three falls into the empty else branch and changes nothing.
        when (verifyQRCodeState) {
            is BoxDetailViewModel.VerifyDorbenorBoxCodeState.ShowVerificationSuccessful -> {
                val fbCode = verifyQRCodeState.fbCode
                startActivity(
                    DorbenorBoxRegistrationActivity.getIntent(
                        this,
                        fbCode,
                        verifyQRCodeState.proposedBoxNr!!
                    )
                )
                // Finishing after starting registration keeps the user from returning to the
                // camera.
                finish()
            }
            is BoxDetailViewModel.VerifyDorbenorBoxCodeState.ShowError -> {
                showProblemOccurred(errorMessage = verifyQRCodeState.error)
                // An error is both shown and logged with the code and the message, while a missing
                // network is only shown.
                log(Exception("Fileeebox QRCode verification failed for ${verifyQRCodeState.fbCode}, Message : ${verifyQRCodeState.error}"))
            }
            BoxDetailViewModel.VerifyDorbenorBoxCodeState.ShowNoNetwork -> {
                val errorMessage = ResourceHelper.get(R.string.no_internet)
                showProblemOccurred(errorMessage = errorMessage)
            }
            else -> {}
        }
    }

    /**
     *  Show error while performing verify fileeebox
     *  @param errorMessage localised message of error
     */
    fun showProblemOccurred(errorMessage: String) {
        // The dialog offers only an OK button and does not finish the activity, so the user can
        // scan another code.
        MaterialDialog(this)
            .message(text = errorMessage)
            .positiveButton(res = R.string.ok_action)
            .show()
    }
}

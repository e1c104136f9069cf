package presenters

import androidx.lifecycle.LifecycleOwner
import com.commonsware.cwac.cam2.CameraConstraints
import models.AdditionalInfos
import models.CapturedDoc
import utils.Constants
import viewmodels.CameraViewModel
import views.MvpView

class CameraScannerActivityPresenter(val viewModel: CameraViewModel) :
    BasePresenter<CameraScannerActivityPresenter.View>() {

    interface View : MvpView {
        fun onCameraEvent(event: Constants.CameraEvent)
        fun addZoomImageFragment()
        fun setAverageEdgeDetectionTime(averageTime: Long)
        fun setAverageEnhancementTime(averageTime: Long)
    }

    override fun onLifeCycleOwnerAttach(lifecycleOwner: LifecycleOwner) {
        super.onLifeCycleOwnerAttach(lifecycleOwner)
        viewModel.cameraStateLiveData.observe(lifecycleOwner) { event ->
            viewInteraction { it.onCameraEvent(event) }
        }
    }

    /**
     * The zoom screen waits over the pages from the start, so a double tap or pinch on a page can
     * zoom it at once.
     */
    override fun onViewCreated() {
        super.onViewCreated()
        viewInteraction { it.addZoomImageFragment() }
    }

    /**
     * The average detection and enhancement times so far are reported whenever the screen goes to
     * the background.
     */
    override fun onViewPaused() {
        super.onViewPaused()
        viewInteraction {
            it.setAverageEdgeDetectionTime(viewModel.averageEdgeDetectionTime)
            it.setAverageEnhancementTime(viewModel.averageEnhancementTime)
        }
    }

    /**
     * Documents handed in for editing are taken over, and the screen opens on them (EDIT);
     * without any it opens in the active mode.
     */
    fun getTargetView(docsForEdit: List<CapturedDoc>?): Constants.ScanMode {
        return if (!docsForEdit.isNullOrEmpty()) {
            viewModel.setCapturedDocuments(docsForEdit)
            Constants.ScanMode.EDIT
        } else {
            viewModel.activeMode
        }
    }

    fun turnTorchOn() {
        viewModel.torchOn()
    }

    fun restartCamera(ratio: CameraConstraints.CamRatio) {
        viewModel.restartCamera(ratio)
    }

    fun onBoxSelected(fbName: String?, manual: Boolean) {
        viewModel.onBoxSelected(fbName, manual)
    }

    fun getAdditionalInfos(): AdditionalInfos = viewModel.additionalInfos

    fun updateDocumentsSize() {
        viewModel.updateDocumentsSize()
    }
}

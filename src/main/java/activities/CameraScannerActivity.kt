/*
 * Runs a camera scanning screen that starts either in a scanner or in a preview for editing, as
 * the presenter decides. The camera view model is set up before the base classes create the
 * presenter, which receives that view model, and before the root fragment is chosen. Zoom lives in
 * a separate image_processing container, and touches and back presses reach the zoom fragment
 * first. Saving, compression, timing reports and enhancement callbacks are empty hooks for
 * subclasses, while getDocsForEdit and buildInputConfigurations supply subclass inputs.
 */
package activities

import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.MotionEvent
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.commonsware.cwac.cam2.CameraConstraints
import com.dorbenor.android.camera.R
import com.dorbenor.camera.fragments.EnhancePageFragment
import com.dorbenor.camera.fragments.ZoomImageFragment
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import fragments.BaseFragment
import fragments.PreviewFragment
import fragments.ScannerFragment
import models.AdditionalInfos
import models.CapturedDoc
import models.InputConfigurations
import presenters.CameraScannerActivityPresenter
import utils.Constants
import viewmodels.CameraViewModel

open class CameraScannerActivity :
    BaseActivity<CameraScannerActivityPresenter.View, CameraScannerActivityPresenter>(),
    CameraScannerActivityPresenter.View, PreviewFragment.RecyclerViewTouchEventListener,
    EnhancePageFragment.OnEnhancementSelectedListener {

    companion object {

    }

    private val viewModel: CameraViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate: MvpActivity creates the presenter with this viewModel
        // there, and BaseActivity then builds the root fragment, which queries the presenter.
        viewModel.initCamera(applicationContext, buildInputConfigurations())
        super.onCreate(savedInstanceState)
        // Set after the root fragment transaction is committed; commit only schedules it, so
        // root_content exists when it runs.
        setContentView(R.layout.base_camera_activity)
        PDFBoxResourceLoader.init(applicationContext)

    }

    override fun hasFragments() = true

    open fun getOutputUri(): Uri? {
        // Takes the uri of the first ClipData item when clip data has items, otherwise the
        // EXTRA_OUTPUT extra, and yields null if neither is present.
        return (if (intent.clipData != null && intent.clipData?.itemCount!! > 0) intent.clipData?.getItemAt(
            0
        )?.uri else null) ?: intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)
    }

    open fun buildInputConfigurations(): InputConfigurations {
        return InputConfigurations.Builder(applicationContext).build()
    }

    fun turnTorchOn() {
        presenter?.turnTorchOn()
    }

    fun restartCameraWithNewRatio(ratio: CameraConstraints.CamRatio) {
        presenter?.restartCamera(ratio)
    }

    fun onBoxSelected(fbName: String?, manual: Boolean) {
        presenter?.onBoxSelected(fbName, manual)
    }

    override fun onCameraEvent(event: Constants.CameraEvent) {
        // Only Error and ControllerDestroyed close the screen; other events are ignored.
        if (event == Constants.CameraEvent.Error || event == Constants.CameraEvent.ControllerDestroyed) finish()
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        val zoomFragment = getZoomImageFragment()
        return if (zoomFragment != null) {
            zoomFragment.onMotionEvent(e)
        } else {
            // Without a zoom fragment, the RecyclerViewTouchEventListener default handles the
            // touch, selected with super<...> because the activity and the interface both declare
            // onTouchEvent.
            super<PreviewFragment.RecyclerViewTouchEventListener>.onTouchEvent(e)
        }
    }

    override fun onBackPressed() {
        val zoomFragment = getZoomImageFragment()
        // An active zoom is undone first; only an inactive or missing zoom fragment lets the press
        // reach BaseActivity's fragment handling.
        if (zoomFragment != null && zoomFragment.isActive()) {
            zoomFragment.unZoom()
        } else {
            super.onBackPressed()
        }
    }

    fun getZoomImageFragment(): ZoomImageFragment? {
        val fragment: Fragment? =
            supportFragmentManager.findFragmentById(R.id.image_processing)
        return if (fragment != null && fragment is ZoomImageFragment) {
            fragment
        } else {
            null
        }
    }

    override fun addZoomImageFragment() {
        // commitAllowingStateLoss lets the add go through even after state has been saved, with
        // the add possibly absent after restoration.
        supportFragmentManager.beginTransaction()
            .add(R.id.image_processing, ZoomImageFragment.getInstance(), "ZoomImageFragment")
            .commitAllowingStateLoss()
    }

    override fun getRootFragment(): BaseFragment<*, *>? {
        // EDIT mode for the docs from getDocsForEdit opens the preview; any other result,
        // including a null presenter, opens the scanner writing to getOutputUri.
        return if (presenter?.getTargetView(getDocsForEdit()) == Constants.ScanMode.EDIT) {
            PreviewFragment.getInstance(this)
        } else {
            ScannerFragment.newPictureInstance(getOutputUri())
        }
    }

    fun getAdditionalInfos(): AdditionalInfos? {
        // Throws if called before onCreate has created the presenter.
        return presenter!!.getAdditionalInfos()
    }

    fun updateDocumentsSize() {
        presenter?.updateDocumentsSize()
    }

    override fun createPresenter(): CameraScannerActivityPresenter {
        return CameraScannerActivityPresenter(viewModel)
    }

    /**
     * Returns null by default; subclasses return the documents to open for editing.
     */
    open fun getDocsForEdit(): List<CapturedDoc>? {
        return null
    }

    override fun compressDocument(document: CapturedDoc) {
        // Intentionally left blank. Use a specific implementation in a subclass
    }

    override fun saveDocument(document: List<CapturedDoc>) {
        // Intentionally left blank. Use a specific implementation in a subclass
    }

    /**
     * Each enhancement callback returns true without acting; subclasses override them to respond.
     */
    override fun onHighEnhanceClicked(): Boolean {
        return true
    }

    override fun onMediumEnhanceClicked(): Boolean {
        return true
    }

    override fun onLowEnhanceClicked(): Boolean {
        return true
    }

    override fun onGrayContainerClicked(): Boolean {
        return true
    }

    override fun onColorContainerClicked(): Boolean {
        return true
    }

    override fun onOffEnhanceClicked(): Boolean {
        return true
    }

    override fun setAverageEdgeDetectionTime(averageTime: Long) {
        // Intentionally left blank. Use a specific implementation in a subclass
    }

    override fun setAverageEnhancementTime(averageTime: Long) {
        // Intentionally left blank. Use a specific implementation in a subclass
    }

    override fun flashModeChanged(flashMode: Int) {
        // Intentionally left blank. Use a specific implementation in a subclass
    }

    override fun onBoxClick() {
        // Intentionally left blank. Use a specific implementation in a subclass
    }
}

/*
 * Drives a camera-quality settings screen by reading stored camera preferences from
 * CameraConfigViewModel, pushing them to an attached View, and writing user changes back before
 * echoing them to the View. On view creation it shows the stored enhancement, capture,
 * edge-detection and driver settings. When picture sizes arrive, it either hides the quality
 * options or sets up the resolution quality and aspect-ratio display. Each handler method persists
 * through the view model first and then refreshes the View. The no-argument handlePictureSizes
 * expects the view model's 4:3 and 16:9 lists and ratioChosen to be set already; otherwise its
 * non-null assertions throw.
 */
package com.dorbenor.android.presenters.settings

import android.util.Log
import com.commonsware.cwac.cam2.DeviceMatcher
import com.commonsware.cwac.cam2.ImageContext
import com.commonsware.cwac.cam2.util.Size
import com.dorbenor.android.core.data.model.enums.CameraEnhancementMethod
import com.dorbenor.android.core.data.model.enums.CameraRatio
import com.dorbenor.android.presentation.settings.CameraConfigViewModel
import com.dorbenor.camera.models.EdgeDetectionRate
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CameraQualitySettingsFragmentPresenter(viewModel: CameraConfigViewModel) :
    BaseCameraConfigsFragmentPresenter<CameraQualitySettingsFragmentPresenter.View>(viewModel) {

    override fun onViewCreated() {
        super.onViewCreated()

        ifViewAttached {
            it.showPreferredEnhancementMethod(viewModel.getPreferredEnhancementMethod())
            // -1 is passed when enhancements are off. handleEnhancementStrengthChanged treats the
            // same -1 as "disable enhancements".
            it.showPreferredEnhancementStrength(
                if (viewModel
                        .shouldEnhanceImages()
                ) viewModel.getPreferredEnhancementStrength() else -1
            )

            manageAutoPictureTakenSetting(viewModel.getIsAutoCaptureEnabled())

            // The View receives an "enabled" flag, the inverse of the stored "disabled" flag.
            // handleImgEnhancementClick inverts it back before saving.
            manageDisableNewImgEnhncSetting(!viewModel.getIsNewImgEnhancementDisabled())

            manageEdgeDetectionRateDisplay(viewModel.getEdgeDetectionRate())


            // On devices that DeviceMatcher flags, the Camera2 toggle is hidden rather than shown
            // with its stored value.
            if (isDeviceCamera2Incompatible()) {
                it.hideCameraDriverSetting() //there is  a problem making picture if the camera 2 is activated...
            } else {
                manageCameraDriverSetting(viewModel.getIsCamera2Enabled())
            }
        }
    }

    override fun handlePictureSizes(pictureSizes: List<Size>) {
        super.handlePictureSizes(pictureSizes)

        // Quality options appear only when the filtered list for the current ratio has at least
        // two sizes. With a null, empty or single-entry list, they are hidden and the ratio
        // display is not set up.
        if ((viewModel.getAppropriateFilteredList() != null) && (viewModel.getAppropriateFilteredList()!!.size > 1)) {
            setupQualityResolution()

            handlePictureSizes() // For selection of RatioLayout

        } else
            ifViewAttached {
                it.hideImageQualityOptions()
            }
    }

    /**
     * Finds the saved resolution's position in the current ratio's list and uses that index as the
     * quality level. listChoice is that list's size, or 0 when the list is null, and tells the
     * View how many levels exist.
     */
    fun setupQualityResolution() {

        var userChoice: Int? = null

        val chosenResolution = viewModel.getSavedResolution()

        // User preferences retrieved ...
        val listChoice = if (chosenResolution != null) {

            // Width and height are swapped so a size saved in the other orientation still matches;
            // for example, a saved 3000x4000 is found as 4000x3000.
            val chosenResolutionPortrait = Size(chosenResolution.height, chosenResolution.width)

            if (viewModel.ratioChosen == CameraRatio.RATIO_4_3) {

                userChoice = viewModel.filteredListPictures4_3?.indexOf(chosenResolution)

                // indexOf gives -1 when the size is absent, which triggers the retry with the
                // swapped size. If the list is null, userChoice becomes null and no retry happens.
                if (userChoice == -1) {

                    userChoice = viewModel.filteredListPictures4_3?.indexOf(chosenResolutionPortrait)

                }

                viewModel.filteredListPictures4_3?.size ?: 0

            } else {

                userChoice = viewModel.filteredListPictures16_9?.indexOf(chosenResolution)

                if (userChoice == -1) {

                    userChoice = viewModel.filteredListPictures16_9
                        ?.indexOf(chosenResolutionPortrait)

                }

                viewModel.filteredListPictures16_9?.size ?: 0
            }


        } else {
            if (viewModel.ratioChosen == CameraRatio.RATIO_4_3) {

                viewModel.filteredListPictures4_3?.size ?: 0

            } else {

                viewModel.filteredListPictures16_9?.size ?: 0
            }

        }


        // The list index doubles as the enum ordinal; a saved size at index 2 selects values()[2].
        // If nothing matched or nothing was saved, the stored quality value is used, and the !!
        // throws if getResolution returns null.
        val resolutionQuality: ImageContext.CameraResolutionQuality = if ((userChoice != null) && (userChoice != -1))
            ImageContext.CameraResolutionQuality.values()[userChoice]
        else
            ImageContext.CameraResolutionQuality.getResolution(viewModel.getSavedResolutionQuality())!!


        // To show recommended
        ifViewAttached {
            it.showPreferredCameraResolution(resolutionQuality, listChoice)

            it.updateDocImage(resolutionQuality)
        }
    }


    fun handleEnhancementMethodClicked(method: CameraEnhancementMethod) {
        viewModel.setPreferredEnhancementMethod(method)
        ifViewAttached {
            it.showPreferredEnhancementMethod(method)
        }
    }


    /**
     * Does nothing when the current ratio has no filtered list. Otherwise the view model derives
     * chosenResolution from the quality and that list.
     */
    fun handlePictureQualityChanged(pictureQuality: ImageContext.CameraResolutionQuality) {

        val appropriateFilteredList = viewModel.getAppropriateFilteredList()

        if (appropriateFilteredList != null) {

            viewModel.setPictureQuality(
                pictureQuality,
                appropriateFilteredList
            )

            // Relies on setPictureQuality having set chosenResolution; the !! throws otherwise.
            val chosenResolution = viewModel.chosenResolution!!

            Log.d("CameraQualitySettings", "chosenResolution : ${convertSizeToString(chosenResolution)}")

            // The explicit resolution stored under "resolution_camera" is removed and only the
            // quality level is kept.
            viewModel.removePreferredCameraResolution("resolution_camera")
            viewModel.setPreferredCameraResolutionQuality(pictureQuality)

            ifViewAttached {
                it.updateDocImage(pictureQuality)
            }
        }
    }


    /**
     * -1 means "off": enhancements are disabled and the stored strength is left unchanged. Any
     * other value enables them and saves that strength.
     */
    fun handleEnhancementStrengthChanged(enhancementStrength: Int) {
        if (enhancementStrength == -1) {
            viewModel.enableEnhancements(false)
        } else {
            viewModel.enableEnhancements(true)
            viewModel.setEnhancementStrength(enhancementStrength)
        }

        ifViewAttached {
            it.showPreferredEnhancementStrength(enhancementStrength)
        }
    }

    /**
     * Marks whichever ratio offers the larger best picture as recommended, then shows the chosen
     * ratio. An empty list counts as 0x0, so the other ratio wins; if both are empty, the >=
     * comparison picks 4:3.
     */
    fun handlePictureSizes() {
        ifViewAttached {

            val bestPicture4_3 = if (viewModel.listPictures4_3!!.size > 0)
                Collections.max(
                    viewModel.listPictures4_3,
                    BaseCameraConfigsFragmentPresenter.CompareSizesByArea()
                )
            else
                Size(0, 0)

            val bestPicture16_9 = if (viewModel.listPictures16_9!!.size > 0)
                Collections.max(
                    viewModel.listPictures16_9,
                    BaseCameraConfigsFragmentPresenter.CompareSizesByArea()
                )
            else
                Size(0, 0)

            if (bestPicture4_3.getPixelSum() >= bestPicture16_9.getPixelSum()) {
                it.showBestRatioUI(CameraRatio.RATIO_4_3)
            } else
                it.showBestRatioUI(CameraRatio.RATIO_16_9)


            // The chosen ratio must already be set in the view model; the !! throws otherwise.
            val ratioChosen = viewModel.ratioChosen!!

            it.showPreferredRatio(ratioChosen)
        }
    }


    fun handleRatioClicked(ratio: CameraRatio) {
        viewModel.setPreferredCameraRatio(ratio)
        ifViewAttached {
            it.showPreferredRatio(ratio)
        }
    }



    fun manageAutoPictureTakenSetting(checked: Boolean) {
        ifViewAttached {
            it.showAutoPictureTakenSetting(checked)
        }
    }

    fun manageCameraDriverSetting(checked: Boolean) {
        ifViewAttached {
            it.showCameraDriverSetting(checked)
        }
    }

    fun manageDisableNewImgEnhncSetting(checked: Boolean) {
        ifViewAttached {
            it.showDisableNewImgEnhncSetting(checked)
        }
    }

    fun manageEdgeDetectionRateDisplay(edgeDetectionRate: EdgeDetectionRate?) {
        ifViewAttached {
            it.showSelectedEdgeDetectionRate(edgeDetectionRate)
        }
    }

    fun convertSizeToString(resolution: Size): String =
        "${resolution.getWidth()}:${resolution.getHeight()}"


    /**
     * Saves the setting in the caller's coroutine context, then switches to the main dispatcher so
     * the View update runs on the UI thread.
     */
    suspend fun handleAutomaticPicTaken(checked: Boolean) {
        viewModel.setAutoCaptureEnabled(checked)
        withContext(Dispatchers.Main) {
            manageAutoPictureTakenSetting(checked)
        }
    }

    fun handleCamera2SettingActivated(checked: Boolean) {
        viewModel.setCamera2Enabled(checked)
        manageCameraDriverSetting(checked)
    }

    fun handleImgEnhancementClick(checked: Boolean) {
        // The checkbox means "new enhancement enabled", so the stored "disabled" flag is its
        // inverse.
        viewModel.setDisableNewImgEnhancement(!checked)
        manageDisableNewImgEnhncSetting(checked)

    }

    fun handleEdgeDetectionRate(edgeDetectionRate: EdgeDetectionRate) {
        viewModel.setEdgeDetectionRate(edgeDetectionRate)
        manageEdgeDetectionRateDisplay(edgeDetectionRate)
    }


    /**
     * Delegates to DeviceMatcher's device check. A true result hides the driver setting in
     * onViewCreated.
     */
    fun isDeviceCamera2Incompatible(): Boolean {
        return DeviceMatcher.isProblematicDeviceOnNewCameraApi()
    }


    /**
     * Callbacks that this presenter invokes on the screen, always through ifViewAttached.
     */
    interface View : BaseCameraConfigsFragmentPresenter.View {
        fun hideCameraDriverSetting()

        fun hideImageQualityOptions()

        fun showAutoPictureTakenSetting(checked: Boolean)

        fun showCameraDriverSetting(checked: Boolean)

        fun showDisableNewImgEnhncSetting(checked: Boolean)

        fun showSelectedEdgeDetectionRate(edgeDetectionRate: EdgeDetectionRate?)

        fun showBestRatioUI(ratio: CameraRatio)

        fun showPreferredRatio(ratio: CameraRatio)

        fun showPreferredEnhancementMethod(method: CameraEnhancementMethod)

        /**
         * resolutionsSize is the size of the current ratio's filtered list, or 0 when that list is
         * null.
         */
        fun showPreferredCameraResolution(
            quality: ImageContext.CameraResolutionQuality,
            resolutionsSize: Int
        )

        /**
         * Receives -1 when enhancements are disabled.
         */
        fun showPreferredEnhancementStrength(enhancementStrength: Int)

        fun updateDocImage(quality: ImageContext.CameraResolutionQuality)
    }
}

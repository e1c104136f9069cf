/*
 * Runs a page-enhancement screen. It reads the page's ImageContext and the current bitmap from the
 * shared CameraViewModel, seeds the method and strength choices, and relays enhancement progress
 * from the view model back to the view. Each selection writes the view model's current and chosen
 * fields and then asks the view to beginEnhance. applyManualEnhancement gives the view model a
 * fresh BehaviorSubject of Mat, and onDoneClick passes that same subject to
 * commitManualEnhancement, so this field ties the latest enhancement run to the commit. Progress
 * reaches the view only after onLifeCycleOwnerAttach has started observing.
 */
package com.dorbenor.camera.presenters

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import com.commonsware.cwac.cam2.ImageContext
import io.reactivex.subjects.BehaviorSubject
import models.Event
import org.opencv.core.Mat
import presenters.BasePresenter
import viewmodels.CameraViewModel
import views.MvpView

class EnhancePageFragmentPresenter(
    private val docIndex: Int,
    private val pageIndex: Int,
    val viewModel: CameraViewModel
) : BasePresenter<EnhancePageFragmentPresenter.View>() {
    /**
     * Replaced on every applyManualEnhancement call. Before any call it is the initial subject,
     * which holds no value.
     */
    private var matSubject: BehaviorSubject<Mat> = BehaviorSubject.create()

    override fun onLifeCycleOwnerAttach(lifecycleOwner: LifecycleOwner) {
        super.onLifeCycleOwnerAttach(lifecycleOwner)
        viewModel.manualEnhancementState.observe(lifecycleOwner) { eventContent: Event<CameraViewModel.ManualEnhancementState> ->
            viewInteraction {
                // A null content, or any state other than the three handled here, falls into else
                // and does nothing.
                when (val state = eventContent.contentIfNotHandled) {
                    is CameraViewModel.ManualEnhancementState.EnhancementStarted -> {
                        it.onEnhancementStarted()
                    }
                    is CameraViewModel.ManualEnhancementState.EnhancementApplied -> {
                        it.onEnhancementApplied(state.bitmap)
                    }
                    is CameraViewModel.ManualEnhancementState.EnhancementFailed -> {
                        it.onEnhancementFailed()
                    }
                    else -> {}
                }
            }

        }
    }


    override fun onViewCreated() {
        super.onViewCreated()

        // Both values are read before the view callback runs. If either is null, the screen
        // dismisses itself without setting the method, strength or bitmap.
        val imageContext: ImageContext? = viewModel.getImageContextAtPosition(pageIndex)
        val currentImageBitmap: Bitmap? = viewModel.currentImageBitmap

        viewInteraction {
            with(it) {
                applyBrandingColor(
                    viewModel.inputConfig.displayConfig.primaryColor,
                    viewModel.inputConfig.displayConfig.buttonBgColor,
                    viewModel.inputConfig.displayConfig.buttonTextColor,
                )
                if (imageContext != null && currentImageBitmap != null) {
                    setButtonsEnabled(
                        viewModel.inputConfig.editConfig.deactivateEnhancements,
                        viewModel.inputConfig.editConfig.allowedEnhancementMethod
                    )
                    // Seeds both the current and chosen fields from the page's stored values, so a
                    // later change to only one of method or strength is combined with the stored
                    // value of the other.
                    setDefaultEnhancementMethod(it, imageContext)
                    setDefaultEnhancementStrength(it, imageContext)

                    showBitmap(imageContext, currentImageBitmap)
                } else {
                    dismiss()
                }
            }
        }

    }

    private fun setDefaultEnhancementMethod(view: View, imageContext: ImageContext) {
        viewModel.currentMethod = imageContext.enhancementMethod
        viewModel.chosenMethod = imageContext.enhancementMethod
        view.showDefaultEnhancementMethod(imageContext)
    }

    private fun setDefaultEnhancementStrength(view: View, imageContext: ImageContext) {
        viewModel.currentStrength = imageContext.enhancementStrength
        viewModel.chosenStrength = imageContext.enhancementStrength
        view.showDefaultEnhancementStrength(imageContext)
    }

    fun onCancelClick() {
        viewInteraction {
            it.dismiss()
        }
    }

    /**
     * Commits only when the page still has an ImageContext, but dismisses in either case. The
     * commit uses the last selected method and strength and the subject created by the most recent
     * applyManualEnhancement.
     */
    fun onDoneClick() {
        val imageContext: ImageContext? = viewModel.getImageContextAtPosition(pageIndex)
        imageContext?.let {
            viewModel.commitManualEnhancement(
                pageIndex,
                imageContext,
                matSubject,
                viewModel.chosenMethod,
                viewModel.chosenStrength
            )
        }
        viewInteraction {
            it.dismiss()
        }
    }

    /**
     * Sends the last chosen method and strength back to the view without starting an enhancement.
     */
    fun restorePreviousState() {
        viewInteraction {
            it.restoreEnhancement(viewModel.chosenMethod, viewModel.chosenStrength)
        }
    }

    /**
     * Only the method changes; strength is carried over from currentStrength. Picking method X
     * after strength S asks the view to enhance with (X, S). The chosen fields are overwritten at
     * once, before any enhancement succeeds.
     */
    fun onEnhancementMethodSelected(newMethod: ImageContext.Method) {
        viewModel.currentMethod = newMethod
        viewModel.chosenMethod = viewModel.currentMethod
        viewModel.chosenStrength = viewModel.currentStrength
        viewInteraction {
            // With no ImageContext, the selection is still recorded but no enhancement starts.
            val imageContext: ImageContext? = viewModel.getImageContextAtPosition(pageIndex)
            if (imageContext != null) {
                it.beginEnhance(imageContext.croppedPath, viewModel.chosenMethod, viewModel.chosenStrength)
            }
        }
    }

    /**
     * Mirrors method selection: the strength changes and the method comes from currentMethod.
     */
    fun onEnhancementStrengthSelected(strength: ImageContext.Strength) {
        viewModel.currentStrength = strength
        viewModel.chosenMethod = viewModel.currentMethod
        viewModel.chosenStrength = viewModel.currentStrength
        viewInteraction {
            val imageContext: ImageContext? = viewModel.getImageContextAtPosition(pageIndex)
            if (imageContext != null) {
                it.beginEnhance(imageContext.croppedPath, viewModel.chosenMethod, viewModel.chosenStrength)
            }
        }
    }


    fun applyManualEnhancement(
        context: Context,
        croppedDocumentUri: String,
        chosenMethod: ImageContext.Method,
        chosenStrength: ImageContext.Strength,
    ) {
        // A new subject is made for each request, so onDoneClick always passes the one created
        // last.
        matSubject = BehaviorSubject.create()
        viewModel.applyManualEnhancement(
            context,
            matSubject,
            croppedDocumentUri,
            chosenMethod,
            chosenStrength
        )

    }

    /**
     * dismiss is reached on cancel, on done, and on missing page data during onViewCreated.
     */
    interface View : MvpView {
        fun beginEnhance(
            croppedDocumentUri: String,
            chosenMethod: ImageContext.Method,
            chosenStrength: ImageContext.Strength
        )

        fun onEnhancementStarted()

        fun onEnhancementApplied(bitmap: Bitmap)

        fun onEnhancementFailed()

        fun showBitmap(imageContext: ImageContext, bitmap: Bitmap)

        fun showDefaultEnhancementMethod(imageContext: ImageContext)

        fun showDefaultEnhancementStrength(imageContext: ImageContext)

        fun dismiss()

        fun restoreEnhancement(method: ImageContext.Method, strength: ImageContext.Strength)

        /**
         * Both values come straight from editConfig; a null allowedMethod is passed through
         * unchanged.
         */
        fun setButtonsEnabled(deactivateEnhancement: Boolean, allowedMethod: ImageContext.Method?)
        fun applyBrandingColor(primaryColor: Int,buttonBgColor: Int,buttonTextColor: Int)

    }

}

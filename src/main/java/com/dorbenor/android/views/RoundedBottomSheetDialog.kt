/*
 * A bottom sheet dialog fragment that, once shown, replaces the sheet background with a
 * rounded-corner drawable and keeps a square-corner twin, both copying the existing fill, tint and
 * elevation. When keyboard tracking is on, a global layout listener estimates keyboard height on
 * each layout pass. It switches to the square background while the keyboard covers more than 15%
 * of the root height and the sheet is expanded, and to the rounded one otherwise. Subclasses can
 * disable tracking, add a drag handle as the first child, or hook onDialogShown, which runs after
 * the behaviour is captured.
 */
package com.dorbenor.android.views

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.annotation.StyleRes
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.getIntPxForDp
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

open class RoundedBottomSheetDialog : BottomSheetDialogFragment(), ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Null until the show listener's posted block runs, so stateIsExpanded is false before then.
     */
    var dialogBehavior: BottomSheetBehavior<View>? = null
    var roundedBackground: MaterialShapeDrawable? = null
    /**
     * Square-corner variant used while the keyboard is up on an expanded sheet.
     */
    var defaultBackground: MaterialShapeDrawable? = null

    open fun shouldUpdateOnKeyboard(): Boolean {
        return true
    }

    open fun shouldShowDragHandle(): Boolean {
        return false
    }

    open fun onDialogShown() {
        // default implementation is empty, subclasses may override
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.RoundedBottomSheetDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (shouldUpdateOnKeyboard()) {
            // The listener added here is removed again in onDestroyView.
            view.viewTreeObserver.addOnGlobalLayoutListener(this)
        }
        if (shouldShowDragHandle() && view is ViewGroup) {
            try {
                // Index 0 places the handle above the existing content.
                view.addView(getHandlerView(), 0)
            } catch (t: IllegalArgumentException) {
                // ignore if the drag handle can't be added
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            // Posting defers the work until the sheet has been laid out.
            bottomSheet.post {
                // Drawable creation needs requireContext, so it is skipped when the fragment is
                // detached; behaviour capture and onDialogShown still run.
                if (isAdded && context != null) {
                    defaultBackground = createMaterialShapeDrawable(bottomSheet, R.style.CustomShapeAppearanceBottomSheetNoCorner)
                    roundedBackground = createMaterialShapeDrawable(bottomSheet, R.style.CustomShapeAppearanceBottomSheetDialog)
                    bottomSheet.background = roundedBackground
                }
                initBehavior()
                onDialogShown()
            }
        }
        return dialog
    }

    fun initBehavior() {
        val dialog = dialog
        val bottomSheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.let {
            dialogBehavior = BottomSheetBehavior.from(it)
        }
    }

    fun createMaterialShapeDrawable(bottomSheet: View, @StyleRes shape: Int): MaterialShapeDrawable {
        val shapeAppearanceModel = ShapeAppearanceModel
                .builder(requireContext(), 0, shape)
                .build()
        // The current background must be a MaterialShapeDrawable. Its fill, tint and elevation are
        // copied, so only the corner shape changes.
        val currentMaterialShapeDrawable = bottomSheet.background as MaterialShapeDrawable
        val newMaterialShapeDrawable = MaterialShapeDrawable(shapeAppearanceModel)
        newMaterialShapeDrawable.initializeElevationOverlay(context)
        newMaterialShapeDrawable.fillColor = currentMaterialShapeDrawable.fillColor
        newMaterialShapeDrawable.tintList = currentMaterialShapeDrawable.tintList
        newMaterialShapeDrawable.elevation = currentMaterialShapeDrawable.elevation
        return newMaterialShapeDrawable
    }

    override fun onGlobalLayout() {
        val r = Rect()
        view?.getWindowVisibleDisplayFrame(r)
        val screenHeight = view?.rootView?.height
        screenHeight?.let { screenHeightSet ->
            val keypadHeight = screenHeightSet - r.bottom
            if (keypadHeight > screenHeightSet * 0.15 && stateIsExpanded()) {
                updateDialogBackground(defaultBackground)
            } else {
                updateDialogBackground(roundedBackground)
            }
        }
    }

    fun getHandlerView(): View {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER
        imageView.setImageResource(R.drawable.drag_handler)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Adds 8dp of top padding above the handle image.
        imageView.setPadding(0, getIntPxForDp(8f), 0, 0)
        return imageView
    }

    fun stateIsExpanded() = dialogBehavior?.state == BottomSheetBehavior.STATE_EXPANDED

    fun updateDialogBackground(drawable: MaterialShapeDrawable?) {
        // A null drawable, as before the dialog is shown, leaves the background untouched.
        drawable?.let {
            val dialog = dialog
            val bottomSheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.background = drawable
        }
    }
}

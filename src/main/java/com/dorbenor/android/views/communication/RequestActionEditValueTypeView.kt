/*
 * Abstract base view for editing one value of a dynamic value type, identified by a dot-joined
 * path made of the parent attribute path plus the type's own key. After construction it queues a
 * step that applies the read-only flag and wires the hint icon. Subclasses supply the value
 * through getValue and setResult, and provide the hint view and violation clearing. The shared
 * helpers build rounded error backgrounds and dismiss the keyboard and focus.
 */
package com.dorbenor.android.views.communication

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.hideSoftKeyboard
import com.google.common.base.Joiner
import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType

/**
 * T is the value type that getValue returns; dynamicValueType is a var, so a subclass's setResult
 * can swap it.
 */
abstract class RequestActionEditValueTypeView<T>(
    context: Context,
    var dynamicValueType: DynamicValueType<out T>,
    pathToAttribute: List<String>,
) : BaseRequestActionEditView(context) {

    var eventListener: RequestedActionValueTypeViewFactory.EventListener? = null
    /**
     * With no parent path this is the bare key. Otherwise the parent path and the key are joined
     * with dots, so ["a", "b"] and key "c" give "a.b.c".
     */
    override val dynamicTypePath = if (pathToAttribute.isEmpty()) {
        dynamicValueType.key
    } else {
        Joiner.on(".").join(pathToAttribute + dynamicValueType.key)
    }

    init {
        // Posting delays these calls until subclass construction has finished, so the abstract
        // getHintView and the read-only handling see initialised subclass state.
        post {
            if (dynamicValueType.readOnly) {
                setReadOnlyState(true)
            }
            getHintView()?.let { bindHint(it) }
        }
    }

    override fun getViewForPath(path: String): BaseRequestActionEditView? {
        // Only an exact match of the full dotted path returns this view; a prefix does not.
        return if (dynamicTypePath == path) {
            this
        } else {
            null
        }
    }

    override fun setValue(value: Attribute?, dynamicType: DynamicType<*>, updateDynamicType: Boolean) {
    }

    abstract fun setResult(value: Any?, dynamicValueType: DynamicValueType<*>, updateDynamicType: Boolean = true)
    abstract fun getValue(): T?

    fun clearCurrentFocus() {
        // Context must be an Activity here, or the cast throws.
        hideSoftKeyboard(context as Activity)
        val focusedView = (context as Activity).currentFocus
        // Focus is cleared only when a view currently holds it; a null currentFocus skips this
        // step.
        if (focusedView?.hasFocus() == true) {
            focusedView.clearFocus()
        }
    }

    fun getErrorIndicatorBackground(color: Int): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(color)
        gradientDrawable.cornerRadius = getPxForDp(4F)
        return gradientDrawable
    }

    fun getErrorBackground(color: Int): Drawable {
        val gradientDrawable = GradientDrawable()
        // Tints the given colour with the dropdown view's error alpha, so every edit view's error
        // background looks the same.
        val alphaColor = ColorUtil.getColorWithAlpha(color, BaseRequestActionDynamicDropdownView.ERROR_BACKGROUND_ALPHA)
        gradientDrawable.setColor(alphaColor)
        gradientDrawable.cornerRadius = getPxForDp(BaseRequestActionDynamicDropdownView.ERROR_BACKGROUND_CORNER_RADIUS_DP)
        return gradientDrawable
    }

    abstract fun getHintView(): ImageView?
    abstract fun removeViolations()

    fun bindHint(view: ImageView) {
        val hintText = dynamicValueType.hintText
        // With no hint text the view's visibility is left as it is, not hidden.
        hintText?.let {
            view.setVisibility(View.VISIBLE)
            view.setOnClickListener {
                showHintDialog(hintText)
            }
        }
    }
}

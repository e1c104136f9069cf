/*
 * Base for edit views of a composed dynamic attribute that builds a dotted path naming the
 * attribute and reports it as dynamicTypePath. After construction it applies the read-only flag
 * and binds the hint icon supplied by the subclass. Subclasses provide the value, hide group
 * violations and supply the hint view.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.widget.ImageView

import com.google.common.base.Joiner

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.utils.DynamicAttributePath

abstract class RequestActionComposedTypeView(
    context: Context,
    dynamicCompositionType: DynamicCompositionType<*>,
    val pathToAttribute: List<String>
) : BaseRequestActionEditView(context) {
    var dynamicCompositionType: DynamicCompositionType<*>

    var eventListener: RequestedActionComposedTypeViewFactory.EventListener? = null

    var errorIndicatorHandler: ErrorIndicatorHandler? = null

    private val dynamicPath: String

    abstract fun getValue(): ComposedAttribute?
    abstract fun hideGroupViolation()
    abstract fun getHintView(): ImageView?

    interface ErrorIndicatorHandler {
        fun showErrorIndicatorView(dynamicTypePath: String, height: Int, top: Float)
        fun removeErrorIndicatorViews(dynamicTypePath: String)
    }

    init {
        this.dynamicCompositionType = dynamicCompositionType
        // An empty path falls back to DynamicAttributePath's fullPath; otherwise parent keys and
        // the own key are joined, e.g. ["address","home"] with key "street" gives
        // "address.home.street".
        dynamicPath =
            if (pathToAttribute.isEmpty()) DynamicAttributePath(dynamicCompositionType).fullPath else Joiner.on(
                "."
            )
                .join(pathToAttribute + dynamicCompositionType.key)
        // Posted so setReadOnlyState and getHintView run after subclass constructors have finished
        // and their views exist.
        post {
            setReadOnlyState(this.dynamicCompositionType.readOnly)
            val hintView = getHintView()
            if (hintView != null) bindHint(hintView)
        }
    }

    override val dynamicTypePath: String
        get() = dynamicPath

    /**
     * The icon is shown and made clickable only when hintText is non-null; otherwise its
     * visibility is left as it was.
     */
    fun bindHint(imageView: ImageView) {
        val hintText = dynamicCompositionType.hintText
        if (hintText != null) {
            imageView.visibility = VISIBLE
            imageView.setOnClickListener { showHintDialog(hintText) }
        }
    }
}

/*
 * Base for views that edit one multimedia dynamic attribute. It derives the attribute's dotted
 * path at construction and answers path lookups only for that exact path. After construction it
 * applies the initial read-only flag and wires up the hint icon. Subclasses supply the hint view,
 * the read-only handling and setResult(), which is how new values and types reach them.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.google.common.base.Joiner

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicMultimediaType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType

abstract class RequestActionEditMultimediaTypeView(
    context: Context,
    var dynamicMultimediaType: DynamicMultimediaType<*>,
    val attrValue: Any?,
    pathToAttribute: List<String>
) : BaseRequestActionEditView(context) {

    var eventListener: RequestedActionMultimediaTypeViewFactory.EventListener? = null
    /**
     * Fixed at construction, so a later change of dynamicMultimediaType to one with another key
     * does not change it.
     */
    private val dynamicPath: String

    open val value: Any?
        get() = attrValue

    init {
        // Path ["order", "items"] with key "photo" gives "order.items.photo"; an empty path gives
        // just "photo".
        this.dynamicPath = if (pathToAttribute.isEmpty()) {
            dynamicMultimediaType.key
        } else {
            Joiner.on(".").join(pathToAttribute + dynamicMultimediaType.key)
        }

        // Deferred with post because this init runs before subclass properties, such as their view
        // bindings, are initialized, so calling setReadOnlyState() or getHintView() directly here
        // would reach them too early. The read-only flag is read when the runnable runs, so it
        // reflects any type set before then.
        post {
            if (this@RequestActionEditMultimediaTypeView.dynamicMultimediaType.readOnly) {
                this@RequestActionEditMultimediaTypeView.setReadOnlyState(true)
            }
            getHintView()?.also { bindHint(it) }
        }
    }

    override val dynamicTypePath: String get() = dynamicPath

    /**
     * Only an exact match returns this view; a longer path under this one returns null.
     */
    override fun getViewForPath(path: String): BaseRequestActionEditView? {
        return if (dynamicPath == path) {
            return this
        } else null
    }

    private fun bindHint(view: ImageView) {
        val hintText = dynamicMultimediaType.hintText
        // When hintText is null, the icon keeps the visibility set by its layout and gets no click
        // handler.
        hintText?.also {
            view.visibility = View.VISIBLE
            view.setOnClickListener {
                showHintDialog(hintText)
            }
        }
    }

    /**
     * binds the result to the view
     *  @param value
     *              The value of the view
     *  @param dynamicType
     *              Updated dynamic type
     *  @param updateDynamicType
     *              if true, the view takes over [dynamicType]
     */
    abstract fun setResult(value: Any?, dynamicType: DynamicMultimediaType<*>, updateDynamicType: Boolean)

    abstract fun getHintView(): ImageView?

    override fun setValue(value: Attribute?, dynamicType: DynamicType<*>, updateDynamicType: Boolean) {
    }
}

/*
 * Container for a composed-type edit view that routes hiding violation text to that view's group
 * violation display.
 */
package com.dorbenor.android.views.communication

class RequestActionEditCompositionViewContainer(view: BaseRequestActionEditView) :
    RequestActionEditViewContainer(view) {

    val innerComposedTypeView get() = childView as RequestActionComposedTypeView

    override fun hideViolationText() = innerComposedTypeView.hideGroupViolation()
}

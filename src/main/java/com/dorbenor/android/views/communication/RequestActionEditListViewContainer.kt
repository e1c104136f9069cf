/*
 * Container for a list-type edit view whose hideViolationText clears violations on the wrapped
 * RequestActionListView.
 */
package com.dorbenor.android.views.communication

internal class RequestActionEditListViewContainer(
    view: BaseRequestActionEditView
) : RequestActionEditViewContainer(view) {

    val innerListTypeView: RequestActionListView get() = childView as RequestActionListView

    override fun hideViolationText() {
        innerListTypeView.removeViolations()
    }
}

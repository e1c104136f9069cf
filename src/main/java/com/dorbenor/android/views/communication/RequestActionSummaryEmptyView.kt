/*
 * Placeholder summary whose edit-listener and bind hooks do nothing, so it shows no content and
 * ignores edit clicks.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.view.View
import android.widget.LinearLayout

class RequestActionSummaryEmptyView(context: Context) : LinearLayout(context), RequestedActionSummaryViewFactory.SummaryView {

    override fun setEditClickListener(listener: View.OnClickListener) {
        // do nothing
    }

    override fun bind() {
        // do nothing
    }
}

package com.dorbenor.android.views.communication

import android.content.Context

import com.dorbenor.shared.clients.data.model.document.Document

/**
 * Document row reused from the request summary, with click handling switched off below.
 */
class InlineActionResultDocItemView : RequestActionDocSummaryItemView {
    constructor(context: Context, document: Document?) : super(context, document)

    override fun addClickListeners() {
        // Items in the inline summary are not clickable.
    }
}

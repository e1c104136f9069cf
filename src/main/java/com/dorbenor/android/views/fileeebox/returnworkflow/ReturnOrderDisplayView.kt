/*
 * Inflates a layout containing a plain ListView and, on each showDocuments call, fills it with a
 * new DocumentListAdapter that uses the current login token.
 */
package com.dorbenor.android.views.fileeebox.returnworkflow

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ListView

import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.shared.clients.data.model.document.Document

class ReturnOrderDisplayView(context: Context) : LinearLayout(context) {

    private val listView: ListView = LayoutInflater.from(context).inflate(R.layout.layout_return_order_display, this)
        .findViewById(R.id.list_view)

    fun showDocuments(documents: List<Document>) {
        // Because a new adapter is built each time, the token is read again on every call.
        val adapter = DocumentListAdapter(documents, AndroidLoggedInUserProvider.getToken())
        listView.adapter = adapter
    }
}

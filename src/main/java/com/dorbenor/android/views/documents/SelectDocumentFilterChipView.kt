package com.dorbenor.android.views.documents

import android.content.Context
import android.util.AttributeSet

/**
 * The filter chips of the document selection screen: the same chips without the All chip.
 */
class SelectDocumentFilterChipView(context: Context, attrs: AttributeSet) : DocumentFilterChipView(context, attrs) {

    override fun showAllFilterView(): Boolean = false
}

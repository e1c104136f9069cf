/*
 * Lists the wizard pages in pager order, each bound to the layout resource it inflates.
 */
package com.dorbenor.android.views.fileeebox

import com.dorbenor.android.simpleimport.R

enum class DeleteBoxWizardPages(val layoutResId: Int) {
    BOX_OPTIONS(R.layout.layout_remove_fileeebox),
    DOCUMENT_OPTIONS(R.layout.layout_remove_box_documents),
    CONFIRM_ACTION(R.layout.layout_confirm_fileeebox_removal);

    val title: String? = null
}

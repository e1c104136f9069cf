/*
 * Activity-scoped injector for the upload helper and the document detail and list screens; like
 * ConversationComponent, it also exposes the import helper through a provision method.
 */
package com.dorbenor.android.components

import com.dorbenor.android.core.scopes.PerActivity
import com.dorbenor.android.presentation.document.ImportHelper
import com.dorbenor.android.repository.local.services.UploadHelperActivity
import com.dorbenor.android.views.documents.DocumentDetailActivity
import com.dorbenor.android.views.documents.DocumentListActivity

@PerActivity
interface DocumentComponent {
    fun getImportHelper(): ImportHelper

    fun inject(target: UploadHelperActivity)

    fun inject(target: DocumentDetailActivity)
    fun inject(target: DocumentListActivity)
}

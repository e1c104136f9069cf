/*
 * Shows an error on the dashboard activity after editing a document fails, using the same
 * import_docs_progress string.
 */
package com.dorbenor.android.views

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R

fun DashboardRootActivity.notifyEditDocError() {
    notifyError(ResourceHelper.get(R.string.import_docs_progress))
}

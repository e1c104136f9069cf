/*
 * Shows an error on the dashboard activity after create and upload fails, using the
 * import_docs_progress string resource.
 */
package com.dorbenor.android.views

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R

fun DashboardRootActivity.notifyCreateAndUploadError() {
    notifyError(ResourceHelper.get(R.string.import_docs_progress))
}

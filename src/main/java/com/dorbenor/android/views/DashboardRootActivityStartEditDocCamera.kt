/*
 * Opens EditNewDocumentCamera for the given URIs as a single document, expecting a result back.
 */
package com.dorbenor.android.views

import android.net.Uri
import com.dorbenor.android.views.camera.EditNewDocumentCamera

fun DashboardRootActivity.startEditDocCamera(uris: List<Uri>) {
    val intent = EditNewDocumentCamera.getIntent(
        context = this,
        uris = uris,
        isMultipleDocuments = false
    )
    // The result callback receives request code 121 and uses it to recognise this launch.
    startActivityForResult(intent, 121)
}

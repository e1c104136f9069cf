package com.dorbenor.android.utils.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.activity.result.contract.ActivityResultContract

/**
 * Picks the files to import. The input is the picker (13246: the gallery's images, 13245: the file
 * picker, for the PDF, image and XML files the app imports) and whether several may be chosen; the
 * result is the chosen files, or null when nothing was chosen.
 */
class DocSelectionContract : ActivityResultContract<Pair<Int, Boolean>, List<Uri>?>() {

    override fun createIntent(context: Context, input: Pair<Int, Boolean>): Intent {
        val (picker, allowMultiple) = input
        val intent = if (picker == GALLERY) {
            Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        } else {
            Intent(Intent.ACTION_OPEN_DOCUMENT)
                .setType("*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, FILE_TYPES)
        }
        return intent
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): List<Uri>? {
        if (resultCode != Activity.RESULT_OK || intent == null) return null
        val clipData = intent.clipData
        if (clipData != null && clipData.itemCount > 0) {
            return (0 until clipData.itemCount).map { clipData.getItemAt(it).uri }
        }
        return intent.data?.let { listOf(it) }
    }

    companion object {
        private const val GALLERY = 13246
        private val FILE_TYPES = arrayOf("application/pdf", "image/*", "text/xml", "application/xml", "application/xhtml+xml")
    }
}

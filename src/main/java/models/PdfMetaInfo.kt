/*
 * Holds a PDF's page count, byte size and an optional preview bitmap.
 */
package models

import android.graphics.Bitmap

class PdfMetaInfo(val pageCount: Int, val size: Long, val previewImage: Bitmap?)

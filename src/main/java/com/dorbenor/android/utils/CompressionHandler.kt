/*
 * Shrinks a local image file in place when its pixel size exceeds the given bounds. resizeImage
 * first asks shouldCompress for a header-only size check. It then has decodeSampledBitmapFromFile
 * build a scaled, EXIF-rotated bitmap, using calculateInSampleSize to pick a power-of-two decode
 * step. getBitmapSize measures that bitmap as JPEG at quality 90, and the file is rewritten only
 * when the result would be smaller. All file access goes through the application's content
 * resolver.
 */
package com.dorbenor.android.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.shared.clients.extensions.log
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

object CompressionHandler {

    /**
     * Expects a file-scheme uri, since its path is used directly as a File. A null path or any
     * other exception is logged and leaves the file untouched.
     */
    fun resizeImage(uri: Uri, maxWidth: Float, maxHeight: Float) {
        try {
            if (!shouldCompress(uri, maxWidth, maxHeight)) return
            val scaledBitmap = decodeSampledBitmapFromFile(uri, maxWidth, maxHeight) ?: return
            val newBitmapSize = getBitmapSize(scaledBitmap)
            // Replacing only when smaller keeps an already well-compressed file; for example, a
            // 300 KB original is kept if the re-encoded bitmap measures 350 KB.
            if (newBitmapSize < uri.path?.let { File(it) }!!.length()) {

                //Save it and replace it with new bitmap
                val file = File(uri.path!!)
                // Writing to a sibling .tmp file first means the original is deleted only after a
                // complete JPEG exists, and a failed compress just removes the temporary file.
                val tmp = File(file.path + ".tmp")
                val out = DorbenorApplication.appContext.contentResolver.openOutputStream(Uri.fromFile(tmp)) ?: return
                val written = out.use {
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90, it)
                  }
                if (written) {
                    File(uri.path!!).delete()
                    tmp.renameTo(file)
                } else {
                    tmp.delete()
                }
            }
        } catch (e: Exception) {
            e.log()
        }
    }

    /**
     * Encodes with the same JPEG format and quality that resizeImage writes, so the returned byte
     * count predicts the saved file size. The whole encoding is held in memory, and a null bitmap
     * throws.
     */
    fun getBitmapSize(bitmap: Bitmap?): Long {
        val out = ByteArrayOutputStream()
        bitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, out)
        val byteArray: ByteArray = out.toByteArray()
        return byteArray.size.toLong()
    }

    @Throws(FileNotFoundException::class)
    fun shouldCompress(uri: Uri, reqWidth: Float, reqHeight: Float): Boolean {
        // First decode with inJustDecodeBounds=true to check dimensions
        val options = BitmapFactory.Options()
        // Only the header is read here, so no pixel memory is allocated. True means either side
        // exceeds its bound; for example, 4000x3000 against 1280x1280 returns true.
        options.inJustDecodeBounds = true
        DorbenorApplication.appContext.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        val height = options.outHeight
        val width = options.outWidth
        return height > reqHeight || width > reqWidth
    }

    @Throws(IOException::class)
    fun decodeSampledBitmapFromFile(uri: Uri, reqWidth: Float, reqHeight: Float): Bitmap? {

        // First decode with inJustDecodeBounds=true to check dimensions
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        DorbenorApplication.appContext.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        // Calculate the target dimensions keeping the aspect ratio
        var height = options.outHeight
        var width = options.outWidth
        // Comparing the image's width-to-height ratio with the bounds' ratio picks the limiting
        // side. For example, 4000x3000 in 1280x1280 gives 1.33 > 1, so width becomes 1280 and
        // height 1280/4000*3000 = 960. Images already within bounds keep their size.
        val widthRatio = width / height.toFloat()
        val originalRatio = reqWidth / reqHeight

        //If the requested width and height are smaller than the images dimensions then we need to scale it
        if (height > reqHeight || width > reqWidth) {
            if (widthRatio < originalRatio) {
                height = reqHeight.toFloat().toInt()
                width = (reqHeight / options.outHeight.toFloat() * options.outWidth).toInt()
            } else {
                if (widthRatio > originalRatio) {
                    width = reqWidth.toInt()
                    height = (reqWidth / options.outWidth.toFloat() * options.outHeight).toInt()
                } else {
                    height = reqHeight.toInt()
                    width = reqWidth.toInt()
                }
            }
        }

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, width, height)

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false
        options.inTempStorage = ByteArray(16 * 1024)
        // Decoding again with the sample size gives an intermediate bitmap. After this decode,
        // outWidth and outHeight hold its sampled size, e.g. 2000x1500 for inSampleSize 2.
        val sampledBitmap = DorbenorApplication.appContext.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        var scaledBitmap: Bitmap? = null
        try {
            scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        } catch (exception: OutOfMemoryError) {
            exception.log()
        }
        // The ratios map the sampled bitmap onto the exact target, e.g. 1280/2000 = 0.64. Drawing
        // it centred and scaling about the centre maps its left edge at 640-1000 = -360 to 0, so
        // it fills the canvas.
        val ratioX: Float = width / options.outWidth.toFloat()
        val ratioY: Float = height / options.outHeight.toFloat()
        val middleX: Float = width / 2.0f
        val middleY: Float = height / 2.0f
        val scaleMatrix = Matrix()
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)
        val canvas = Canvas(scaledBitmap!!)
        canvas.setMatrix(scaleMatrix)
        canvas.drawBitmap(sampledBitmap!!, middleX - sampledBitmap.width / 2, middleY - sampledBitmap.height / 2, Paint(Paint.FILTER_BITMAP_FLAG))
        sampledBitmap.recycle()
        // A fresh stream is opened because the earlier ones were consumed and closed. If it cannot
        // be opened, the unrotated bitmap is returned.
        val photoPath = try {
            DorbenorApplication.appContext.contentResolver.openInputStream(uri)
        } catch (e: IOException) {
            e.log()
            return scaledBitmap
        }

        //To rotate the image if it's required
        try {
            val exif = photoPath!!.use { ExifInterface(it) }
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
            val matrix = Matrix()
            // EXIF orientations 3, 6 and 8 are the 180, 90 and 270 degree rotations. A missing tag
            // reads as 0 and, like any other value, leaves the matrix as identity. A 90 or 270
            // turn swaps the output width and height.
            when (orientation) {
                3 -> {
                    matrix.postRotate(180f)
                }
                6 -> {
                    matrix.postRotate(90f)
                }
                8 -> {
                    matrix.postRotate(270f)
                }
                else -> {
                    // Others don't need to be rotated
                }
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.width, scaledBitmap.height, matrix, true)
        } catch (e: IOException) {
            e.log()
        }
        return scaledBitmap
    }

    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        // Example: 4000x3000 sampled for 1280x960 gives halves of 2000x1500. Step 1 fits, so it
        // doubles to 2, then 1500/2 = 750 < 960 stops the loop. The decode is thus at half size
        // and still at least as large as the target before exact scaling.
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }
}

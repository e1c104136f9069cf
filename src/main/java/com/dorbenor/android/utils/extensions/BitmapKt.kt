/*
 * Bitmap helpers: wrapInFixedSize centers the bitmap on a new transparent ARGB canvas of fixed
 * size. trimBitmap crops away fully transparent border columns and rows while keeping a padding
 * margin. trimBitmap scans inward from each of the four edges with getPixel until it meets a
 * non-transparent pixel.
 */
package com.dorbenor.android.utils.extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color

fun Bitmap.wrapInFixedSize(width: Int, height: Int) : Bitmap {
    val bmpWithBorder = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bmpWithBorder)
    // Each offset is half the size difference, so a 100x100 bitmap on a 120x140 canvas is drawn at
    // (10, 20). A bitmap larger than the canvas gets negative offsets and is clipped on both
    // sides.
    canvas.drawBitmap(this, (canvas.width - this.width) / 2.0f, (canvas.height - this.height) / 2.0f, null)
    return bmpWithBorder
}

fun Bitmap.trimBitmap(paddingThreshold: Int): Bitmap {
    var imgHeight: Int = height
    var imgWidth: Int = width
    // All bounds start at 0, so a fully transparent bitmap keeps them at 0 and is cropped to
    // padding plus one pixel, capped at the image size.
    var smallX = 0
    var largeX = 0
    var smallY = 0
    var largeY = 0

    // Searching for smallX
    run loop@{
        for (x in 0 until imgWidth) {
            var allBlack = true
            for (y in 0 until imgHeight) {
                // The test is exact equality with 0, so a pixel with zero alpha but nonzero RGB
                // still counts as content.
                if (getPixel(x, y) != Color.TRANSPARENT) {
                    smallX = x
                    allBlack = false
                    break
                }
            }
            if (!allBlack) {
                return@loop
            }
        }
    }

    // Searching for largeX
    run loop@{
        for (x in imgWidth - 1 downTo 0) {
            var allBlack = true
            for (y in 0 until imgHeight) {
                if (getPixel(x, y) != Color.TRANSPARENT) {
                    largeX = x
                    allBlack = false
                    break
                }
            }
            if (!allBlack) {
                return@loop
            }
        }
    }

    // Searching for smallY
    run loop@{
        for (y in 0 until imgHeight) {
            var allBlack = true
            for (x in 0 until imgWidth) {
                if (getPixel(x, y) != Color.TRANSPARENT) {
                    smallY = y
                    allBlack = false
                    break
                }
            }
            if (!allBlack) {
                return@loop
            }
        }
    }

    // Searching for largeY
    run loop@{
        for (y in imgHeight - 1 downTo 0) {
            var allBlack = true
            for (x in 0 until imgWidth) {
                if (getPixel(x, y) != Color.TRANSPARENT) {
                    largeY = y
                    allBlack = false
                    break
                }
            }
            if (!allBlack) {
                return@loop
            }
        }
    }
    // The width is the content span plus the padding plus one, capped at the image width. For
    // example, smallX 10, largeX 49 and padding 5 give x = 5 and width 45, so the crop covers x 5
    // through 49.
    return Bitmap.createBitmap(this, maxOf(0, smallX - paddingThreshold), maxOf(0, smallY - paddingThreshold), minOf(largeX - smallX + paddingThreshold + 1, imgWidth), minOf(largeY - smallY + paddingThreshold + 1, imgHeight))
}

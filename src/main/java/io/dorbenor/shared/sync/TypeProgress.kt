/*
 * Holds upload and download progress counts for one type, with summed totals.
 */
package io.dorbenor.shared.sync

data class TypeProgress(val currentUpload: Int, val totalUpload: Int, val currentDownload: Int, val totalDownload: Int) {
    val totalObjects = totalDownload + totalUpload
    val currentObjects = currentDownload + currentUpload
}

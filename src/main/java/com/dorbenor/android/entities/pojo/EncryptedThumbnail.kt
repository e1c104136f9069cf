/*
 * Plain holder for one immutable local file path string.
 */
package com.dorbenor.android.entities.pojo

class EncryptedThumbnail (
    val localPath: String
)

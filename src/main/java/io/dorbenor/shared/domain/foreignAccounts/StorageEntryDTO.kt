/*
 * Describes one file or folder entry in a storage listing; when omitted, size defaults to 0 and
 * both supported-file counts to -1.
 */
package io.dorbenor.shared.domain.foreignAccounts

import kotlinx.serialization.Serializable

@Serializable
data class StorageEntryDTO(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val path: String,
    @JvmField val size: Long = 0L,
    @JvmField val folder: Boolean = false,
    @JvmField val mimeType: String? = null,
    @JvmField val supportedFilesInThisFolder: Int = -1,
    @JvmField val supportedFilesBelowThisFolder: Int = -1,
)

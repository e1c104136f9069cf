/*
 * Holds upload metadata for a document as one mutable, serializable data class, with every field
 * defaulted so an instance can be built empty and filled in later; the source, device, file-type,
 * license and merge details are nullable strings, enums or string maps.
 */
package io.dorbenor.shared.domain.dtos.document

import com.soywiz.klock.DateTime
import io.dorbenor.shared.enums.ConnectType
import io.dorbenor.shared.enums.FileType
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

/**
 * Because uploadDate defaults to DateTime.now(), each construction stamps the current time, and
 * kotlinx.serialization applies that default when decoding input that lacks the field. Present
 * values go through DateTimeSerializer.
 */
@Serializable
data class UploadAttribute(
    var duplicateId: String? = null,
    var originalFileType: FileType? = null,
    var deviceId: String? = null,
    var sourceId: String? = null,
    var sourceAccountId: String? = null,
    var sourceRemoteId: String? = null,
    var sourceAccountName: String? = null,
    var sourceDetails: String? = null,
    @Serializable(with = DateTimeSerializer::class)
    var uploadDate: DateTime = DateTime.now(),
    var newUpload: Boolean = true,
    var originalFileName: String? = null,
    var connectType: ConnectType? = null,
    var uploadException: String? = null,

    var sourceName: String? = null,

    var uploadMetaData: Map<String, String> = emptyMap(),

    var licenseUsed: String? = null,
    var chargedCompany: String? = null,
    var mergedDocuments: Map<String, String> = emptyMap(),
)

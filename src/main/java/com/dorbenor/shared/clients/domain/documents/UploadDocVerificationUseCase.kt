/*
 * Decides whether a document may be uploaded under the current license limits. execute skips the
 * check when the document's shouldCheckForLicense extension is false. Otherwise it picks the box
 * or plain upload license set by whether dorbenorBoxInfo is present, and asks the license service.
 * On refusal, logLicenseExpiredException queries each key of the same set, logs usage figures for
 * every consumable license reporting not allowed, then logs one LicenseExpiredException listing
 * those keys.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.constants.LicenseExpiredException
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.shouldCheckForLicense
import io.dorbenor.shared.domain.limit.ConsumableLicense
import io.dorbenor.shared.domain.limit.LicenseVerifyService
import io.dorbenor.shared.domain.limit.licences.DocumentUploadLicenses

class UploadDocVerificationUseCase(val licenseVerifyService: LicenseVerifyService) {

    fun execute(params: Params): Boolean {
        return if (params.document.shouldCheckForLicense) {
            val useDorbenorBox = params.document.dorbenorBoxInfo != null
            val allowed = licenceAllowedForUpload(useDorbenorBox)
            if (!allowed) {
                logLicenseExpiredException(params.document, useDorbenorBox)
            }
            allowed
        } else true
    }

    fun logLicenseExpiredException(document: Document, useDorbenorBox: Boolean) {
        val licenses = if (useDorbenorBox) DocumentUploadLicenses.DOCUMENTS_UPLOAD_WITH_BOX else DocumentUploadLicenses.DOCUMENTS_UPLOAD
        val exceededLicenses = mutableListOf<String>()
        licenses.licenseKeys.forEach {
            val consumableLicense = licenseVerifyService.get(it) as ConsumableLicense?
            if (consumableLicense?.allowed == false) {
                exceededLicenses.add(it.keyId)
                log("documentId : ${document.fId}, license : ${it.keyId}, AllowedMaximum : ${consumableLicense.allowedMaximum}, used : ${consumableLicense.used}, remaining : ${consumableLicense.remaining}")
            }
        }
        log(LicenseExpiredException(exceededLicenses))
    }

    fun licenceAllowedForUpload(useFileeebox: Boolean): Boolean {
        // Any Throwable from the service is logged and treated as not allowed, so the upload is
        // refused whenever verification itself fails.
        return try {
            licenseVerifyService.isAllowed(if (useFileeebox) DocumentUploadLicenses.DOCUMENTS_UPLOAD_WITH_BOX else DocumentUploadLicenses.DOCUMENTS_UPLOAD)
        } catch (t: Throwable) {
            log(t)
            false
        }
    }

    data class Params (val document: Document)

}

package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.shared.domain.limit.LicenseException
import io.dorbenor.shared.domain.limit.LicenseVerifyService
import io.dorbenor.shared.domain.limit.licences.DocumentUploadLicenses

class ConsumeDocumentUseCase(private val licenseVerifyService: LicenseVerifyService) {
    /**
     * @param useDorbenorBox to check if the dorbenor box has been used to scan the set of documents or not.
     */
    fun execute(useDorbenorBox: Boolean) {
        try {
            licenseVerifyService.enforceAndUse(
                chain = if (useDorbenorBox) {
                    DocumentUploadLicenses.DOCUMENTS_UPLOAD_WITH_BOX
                } else {
                    DocumentUploadLicenses.DOCUMENTS_UPLOAD
                }
            )
        } catch (e: LicenseException) {
            log(e)
        }
    }
}

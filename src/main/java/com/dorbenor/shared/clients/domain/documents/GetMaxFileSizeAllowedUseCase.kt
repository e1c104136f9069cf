/*
 * Picks the maximum upload file size: a license limit wins when present, otherwise the current
 * plan's upload size is used, and 0 is returned with a logged exception when neither is available.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.repository.account.AccountStatusRepository
import com.dorbenor.shared.clients.extensions.currentPlan
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.uploadSize
import io.dorbenor.shared.domain.limit.LicenseVerifyService
import io.dorbenor.shared.domain.limit.licences.DocumentUploadLicenses

/**
 * Usecase to check the maximum allowed file size for an account
 */
class GetMaxFileSizeAllowedUseCase(
    private val accountStatusRepository: AccountStatusRepository,
    private val licenseVerifyService: LicenseVerifyService,
) {
    fun getMaximumFileSizeAllowed(): Int {
        val accountStatus = accountStatusRepository.fetch()
        // Checked before account status, so a license limit overrides the plan size even when
        // account status exists.
        val uploadSize = licenseVerifyService.get(DocumentUploadLicenses.MAXIMUM_FILE_SIZE)
        return when {
            uploadSize != null -> {
                return uploadSize.limitValue
            }

            accountStatus != null -> {
                val uploadSizeInBytes = accountStatus.currentPlan?.uploadSize
                // A missing plan or plan size yields 0 rather than throwing; the exception is
                // created only to be logged.
                uploadSizeInBytes?.toInt() ?: run {
                    IllegalStateException("Current plan is not found for account status!").log()
                    0
                }
            }

            else -> {
                IllegalStateException("Account status is not found for the account!").log()
                0
            }
        }
    }
}

/*
 * Describes a voucher-type filter criterion by its export state, plus the tax account name,
 * category name and service logo that the state carries. Every getter returns its inactive value
 * when no filter is set. Otherwise it switches over the four VoucherType subtypes. NotAllocated
 * carries no account or category, so its extra values are null.
 */
package com.dorbenor.android.entities.collections.searchfilter

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.getLogoResId
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter

class DocFilterCriteriaTax(filter: DocumentFilter.VoucherType?) : DocumentFilterCriteria(filter) {

    override val title: String
        get() = when {
            // This when has no else branch, so adding a VoucherType subtype stops it from
            // compiling.
            isActive -> when (filter as DocumentFilter.VoucherType) {
                is DocumentFilter.VoucherType.NotExported -> ResourceHelper.get(R.string.not_exported)
                is DocumentFilter.VoucherType.Exported -> ResourceHelper.get(R.string.exported)
                is DocumentFilter.VoucherType.ExportFailed -> ResourceHelper.get(R.string.export_error)
                is DocumentFilter.VoucherType.NotAllocated -> ResourceHelper.get(R.string.no_category_match)
            }
            else -> ResourceHelper.get(R.string.filter_tax)
        }

    val taxAccountName: String?
        get() = if (isActive) when (val f = filter as DocumentFilter.VoucherType) {
            is DocumentFilter.VoucherType.NotExported -> {
                // The account's displayName wins over its name. With no account at all, the
                // any-service string is used, so for these three states the result is never null.
                f.taxAccount?.displayName ?: f.taxAccount?.name ?: ResourceHelper.get(R.string.any_service)
            }
            is DocumentFilter.VoucherType.Exported -> {
                f.taxAccount?.displayName ?: f.taxAccount?.name ?: ResourceHelper.get(R.string.any_service)
            }
            is DocumentFilter.VoucherType.ExportFailed -> {
                f.taxAccount?.displayName ?: f.taxAccount?.name ?: ResourceHelper.get(R.string.any_service)
            }
            is DocumentFilter.VoucherType.NotAllocated -> null
        } else null

    /**
     * Unlike the account name, a missing category gives null rather than a fallback string.
     */
    val taxCategoryName: String?
        get() = if (isActive) when (val f = filter as DocumentFilter.VoucherType) {
            is DocumentFilter.VoucherType.NotExported -> f.category?.displayName
            is DocumentFilter.VoucherType.Exported -> f.category?.displayName
            is DocumentFilter.VoucherType.ExportFailed -> f.category?.displayName
            is DocumentFilter.VoucherType.NotAllocated -> null
        } else null

    /**
     * This is null when there is no account or the account has no tax service. Otherwise the logo
     * comes from getLogoResId on that service.
     */
    val taxAccountRes: Int?
        get() = if (isActive) when (val f = filter as DocumentFilter.VoucherType) {
            is DocumentFilter.VoucherType.NotExported -> f.taxAccount?.taxService?.getLogoResId()
            is DocumentFilter.VoucherType.Exported -> f.taxAccount?.taxService?.getLogoResId()
            is DocumentFilter.VoucherType.ExportFailed -> f.taxAccount?.taxService?.getLogoResId()
            is DocumentFilter.VoucherType.NotAllocated -> null
        } else null

    override val iconRes: Int?
        get() = R.drawable.ic_paperclip
}

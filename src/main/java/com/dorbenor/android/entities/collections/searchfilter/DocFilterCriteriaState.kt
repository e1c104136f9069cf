/*
 * Combines the archive, share and storage choices of one State filter into a single chip label.
 * isActive narrows the base check. Each part's getter maps its choice to a string or null, and
 * title joins the non-null strings.
 */
package com.dorbenor.android.entities.collections.searchfilter

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter

class DocFilterCriteriaState(filter: DocumentFilter.State?) : DocumentFilterCriteria(filter) {
    /**
     * If the filter is set but all three parts are NoSelection, this returns false. Every part
     * title then becomes null, and title falls back to the generic state label.
     */
    override val isActive: Boolean
        get() = super.isActive && (filter as DocumentFilter.State).let {
            it.archiveFilter !is DocumentFilter.Archive.NoSelection ||
              it.shareFilter !is DocumentFilter.Share.NoSelection ||
              it.storageFilter !is DocumentFilter.StorageType.NoSelection
        }

    /**
     * joinToString uses ", ", so archived plus shared-by-me reads as "<archived>, <shared by me>".
     * If every part maps to null, takeIf turns the empty list into null, and the generic label is
     * used.
     */
    override val title: String
        get() = listOfNotNull(archiveTitle, shareTitle, storageTitle)
          .takeIf { it.isNotEmpty() }
          ?.take(3)?.joinToString()
          ?: ResourceHelper.get(R.string.filter_state)

    val archiveTitle: String?
        get() = if (isActive) (filter as DocumentFilter.State).let {
            when (it.archiveFilter) {
                is DocumentFilter.Archive.Archived -> ResourceHelper.get(R.string.archived_chip_label)
                is DocumentFilter.Archive.NotArchived -> ResourceHelper.get(R.string.filter_not_archived)
                else -> null
            }
        } else null

    val storageTitle: String?
        get() = if (isActive) (filter as DocumentFilter.State).let {
            when (it.storageFilter) {
                is DocumentFilter.StorageType.RevisionProof -> ResourceHelper.get(R.string.filter_revision_proof)
                is DocumentFilter.StorageType.NoRevisionProof -> ResourceHelper.get(R.string.filter_no_revision_proof)
                else -> null
            }
        } else null

    /**
     * Any subtype not listed here, including NoSelection, falls through to null and adds nothing
     * to the title.
     */
    val shareTitle: String?
        get() = if (isActive) (filter as DocumentFilter.State).let {
            when (it.shareFilter) {
                is DocumentFilter.Share.SharedWithMe -> ResourceHelper.get(R.string.filter_shared_with_me)
                is DocumentFilter.Share.NotShared -> ResourceHelper.get(R.string.filter_not_shared)
                is DocumentFilter.Share.SharedByMe -> ResourceHelper.get(R.string.filter_shared_by_me)
                is DocumentFilter.Share.SharedViaLink -> ResourceHelper.get(R.string.filter_link_shared)
                else -> null
            }
        } else null

    override val iconRes: Int?
        get() = R.drawable.ic_sliders
}

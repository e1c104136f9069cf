/*
 * Describes a revision lock that lasts a number of years, with start and end times. While the end
 * time is still in the future, a fixed set of document actions is reported as forbidden. Both
 * times are serialized through DateTimeSerializer.
 */
package io.dorbenor.shared.domain.dtos.document

import com.soywiz.klock.DateTime
import com.soywiz.klock.MonthSpan
import io.dorbenor.shared.enums.DocumentAction
import io.dorbenor.shared.serialization.DateTimeSerializer
import io.dorbenor.shared.utils.extensions.isAfter
import kotlinx.serialization.Serializable

/**
 * If lockedUntil is not given, it is lockedSince plus lockDurationInYears*12 months. For example,
 * 3 years gives MonthSpan(36).
 */
@Serializable
data class RevisionInformation(val lockDurationInYears: Int,
                               @Serializable(with = DateTimeSerializer::class) val lockedSince: DateTime = DateTime.now(),
                               @Serializable(with = DateTimeSerializer::class) val lockedUntil: DateTime = lockedSince + MonthSpan(lockDurationInYears * 12)) {

    /**
     * The lock is checked against the current time on every call, so the result becomes empty once
     * lockedUntil has passed.
     */
    fun getForbiddenActions(): Set<DocumentAction> =
        if (lockedUntil.isAfter(DateTime.now()))
            FORBIDDEN_ACTIONS_FOR_LOCKED_DOCUMENT
        else
            setOf()

    companion object {
        @JvmStatic
        val FORBIDDEN_ACTIONS_FOR_LOCKED_DOCUMENT = setOf(DocumentAction.DELETE,
                DocumentAction.EXTRACT_PAGES,
                DocumentAction.SPLIT,
                DocumentAction.ROTATE_PAGES,
                DocumentAction.DELETE_PAGES,
                DocumentAction.REORDER_PAGES,
                DocumentAction.REVISION_LOCK)

        @JvmStatic
        fun getRevisionInformation(lockYears: Int): RevisionInformation {
            return RevisionInformation(lockYears)
        }
    }
}

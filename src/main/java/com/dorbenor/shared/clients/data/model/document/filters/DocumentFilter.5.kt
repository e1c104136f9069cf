package com.dorbenor.shared.clients.data.model.document.filters

import com.soywiz.klock.DateTime
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

@Serializable
sealed class DocumentFilter {
    /**
     * These flags sit outside the subclasses' constructors, so data-class equals, hashCode and
     * copy ignore them, and copy() resets them to their defaults.
     */
    var isHidden = false
    var canBeDeleted: Boolean = false
    var criteriaClassName: String? = null

    /*
     * Date-range filters: the last-modified and upload date variants, each with a start and an end.
     */
    @Serializable
    sealed class Date : DocumentFilter() {
        abstract val startDate: DateTime
        abstract val endDate: DateTime

        /**
         * Each date carries an explicit serializer because kotlinx.serialization has none built in
         * for klock's DateTime.
         */
        @Serializable
        data class UploadDate(
            @Serializable(with = DateTimeSerializer::class)
            override val startDate: DateTime,
            @Serializable(with = DateTimeSerializer::class)
            override val endDate: DateTime
        ) : Date()

        @Serializable
        data class LastModifiedDate(
            @Serializable(with = DateTimeSerializer::class)
            override val startDate: DateTime,
            @Serializable(with = DateTimeSerializer::class)
            override val endDate: DateTime
        ) : Date()
    }

}

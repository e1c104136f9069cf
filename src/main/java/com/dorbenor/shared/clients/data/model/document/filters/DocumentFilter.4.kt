package com.dorbenor.shared.clients.data.model.document.filters

import com.soywiz.klock.DateTime
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

@Serializable
sealed class DocumentFilter(var isHidden: Boolean, var canBeDeleted: Boolean, var criteriaClassName: String?) {
    @Serializable
    data class Custom(val predicate: String) : DocumentFilter(false, true, Custom::class.simpleName)

    @Serializable
    sealed class Date : DocumentFilter(false, true, Date::class.simpleName) {
        @Serializable(with = DateTimeSerializer::class)
        abstract val startDate: DateTime
        @Serializable(with = DateTimeSerializer::class)
        abstract val endDate: DateTime

        /**
         * Overrides the abstract vals with var, so an IssueDate's range can change after
         * construction.
         */
        @Serializable
        data class IssueDate(@Serializable(with = DateTimeSerializer::class) override var startDate: DateTime, @Serializable(with = DateTimeSerializer::class) override var endDate: DateTime) : Date()
    }
}

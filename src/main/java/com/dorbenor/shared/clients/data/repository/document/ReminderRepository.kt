/*
 * Stores and queries reminders that are linked to documents in a Realm database, and maps reminder
 * API DTOs onto Reminder entities through the shared DTO repository base. The read methods build
 * Realm query strings that skip soft-deleted rows and sort by startDateValue, while filter narrows
 * an existing live result set one criterion at a time. Writes run inside realm.execute or
 * executeWithResult blocks, which fetch the live managed object with findLatest before changing it
 * and then call setAsModified. addOrUpdate and delete also notify an optional storage listener,
 * which defaults to ReminderNotificationHelper.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.data.model.enums.ReminderAssigneeFilter
import com.dorbenor.shared.clients.data.model.enums.ReminderDateFilter
import com.dorbenor.shared.clients.data.repository.DTOEntityRelativeRepository
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.data.repository.company.ContactRepository
import com.dorbenor.shared.clients.data.storage.ReminderStorageListener
import com.dorbenor.shared.clients.domain.reminders.ReminderCalendarFilter
import com.dorbenor.shared.clients.extensions.copy
import com.dorbenor.shared.clients.extensions.execute
import com.dorbenor.shared.clients.extensions.executeWithResult
import com.dorbenor.shared.clients.extensions.setAsModified
import com.dorbenor.shared.clients.extensions.startTime
import com.dorbenor.shared.clients.extensions.toRealmInstant
import com.dorbenor.shared.clients.helpers.ReminderNotificationHelper
import com.dorbenor.shared.clients.repository.IBaseRepository

import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.ReminderApiDTO
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.ext.isValid
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmInstant

import java.util.Date

import kotlin.reflect.KClass

/**
 * Passing null as the listener turns off the persist and remove notifications.
 */
class ReminderRepository(
    realm: TypedRealm,
    private val reminderListener: ReminderStorageListener? = ReminderNotificationHelper,
) : DTOEntityRelativeRepository<
        DocumentApiDTO,
        ReminderApiDTO,
        Document,
        Reminder
    >(
    realm,
), IBaseRepository<Reminder> {

    override val classType: KClass<Reminder>
        get() = Reminder::class

    override fun create() = Reminder()

    override val dtoToNativeMapping get() = Reminder.ATTRIBUTE_MAPPING

    fun getAllPendingFiltered(
        assigneeCriteria: ReminderAssigneeFilter?,
        startTime: Date,
        endTime: Date,
        userId: String
    ): RealmResults<Reminder> {
        // Positional placeholders follow the order of the query list: the start instant is $0 and
        // the end instant is $1. The optional $2 clause must be appended together with userId so
        // the two stay aligned; for example, ASSIGNED_ME gives three arguments in the order start,
        // end, userId.
        var whereString = "deleted != true AND done != true AND document != null AND startDateValue BETWEEN {$0, $1}"
        val query = mutableListOf<Any?>()
        query.add(startTime.toRealmInstant())
        query.add(endTime.toRealmInstant())
        // Any other assignee filter, including null, adds no assignee restriction.
        if (assigneeCriteria == ReminderAssigneeFilter.ASSIGNED_ME) {
            whereString += " AND (assigneesValue CONTAINS $2)"
            query.add(userId)
        }
        return realm
            .query(
                classType,
                whereString,
                *query.toTypedArray()
            )
            .sort("startDateValue")
            .find()
    }

    fun fetchAllValidReminders(): RealmResults<Reminder> {
        return realm
            .query(
                classType,
                "deleted != true AND startDateValue > $0 AND done != true",
                RealmInstant.now()
            )
            .sort("startDateValue")
            .find()
    }

    // Builds an unmanaged reminder with a fresh object id, the same start and end date, and a
    // single assignee when one is given. It then links the document inside a write and copies the
    // reminder into the realm.
    fun add(
        document: Document,
        description: String,
        detailedDescription: String?,
        reminderDate: Date?,
        assigneeId: String?
    ): Reminder = create().apply {
        fId = MyObjectId.get().toString()
        this.description = description
        this.detailedDescription = detailedDescription
        this.startDate = reminderDate
        this.endDate = reminderDate
        if (assigneeId != null) {
            assignees = listOf(assigneeId)
        }
        this.done = false
        setAsModified()
        this.deleted = false
    }.let { reminder ->
        realm.executeWithResult {
            reminder.apply {
                // findLatest returns the live version of the document within this write. If the
                // document no longer exists it returns null, and the reminder is stored without a
                // document, so getAll and getAllPending will not return it.
                this.document = findLatest(document)
            }
            // The !! turns a null result from the write into a NullPointerException.
            copy(reminder)
        }!!
    }

    // Returns only reminders that are linked to a document and are neither deleted nor done.
    fun getAllPending(
    ): RealmResults<Reminder> {
        return realm
            .query(
                classType,
                "deleted != true AND done != true AND document != null",
            )
            .sort("startDateValue")
            .find()
    }

    // Unlike getAllPending, this also includes reminders that are done.
    fun getAll(
    ): RealmResults<Reminder> {
        return realm
            .query(
                classType,
                "deleted != true AND document != null",
            )
            .sort("startDateValue")
            .find()
    }

    // Each step calls query on the previous results, so every criterion that is given narrows the
    // set further; the sort is applied once, at the end.
    fun filter(
        source: List<Reminder>,
        dateCriteria: ReminderDateFilter?,
        assigneeCriteria: ReminderAssigneeFilter?,
        calendarFilter: ReminderCalendarFilter?,
        textQuery: String?,
        docId: String?,
        userId: String
    ): RealmResults<Reminder> {
        // Only live Realm results support query, so any other list throws
        // IllegalArgumentException.
        var result = if (source is RealmResults<Reminder>) {
            source.query("deleted != true")
        } else {
            throw IllegalArgumentException("source must be of type RealmResults!")
        }
        // A null date filter, or any value not listed, leaves the set unfiltered by date.
        when (dateCriteria) {
            ReminderDateFilter.ALL_UNDONE -> {
                result = result.query("done != true")
            }

            ReminderDateFilter.DONE -> {
                result = result.query("done != false")
            }

            // DUE and OVERDUE split at the same instant, RealmInstant.now().startTime(): DUE uses
            // at-or-after and OVERDUE uses strictly-before, so the two never overlap.
            ReminderDateFilter.DUE -> {
                result = result.query(
                    "startDateValue >= $0 AND done != true",
                    RealmInstant.now().startTime()
                )
            }

            ReminderDateFilter.OVERDUE -> {
                result = result.query(
                    "startDateValue < $0 AND done != true",
                    RealmInstant.now().startTime()
                )
            }

            else -> Unit
        }
        if (assigneeCriteria == ReminderAssigneeFilter.ASSIGNED_ME) {
            result = result.query("(assigneesValue CONTAINS $0)", userId)
        }
        // BETWEEN includes both calendar bounds.
        if (calendarFilter != null) {
            result = result.query(
                "(startDateValue BETWEEN {$0, $1})",
                calendarFilter.startTime.toRealmInstant(),
                calendarFilter.endTime.toRealmInstant()
            )
        }
        // A null or blank text is skipped. CONTAINS[c] matches without regard to case, and the
        // same $0 is checked against both description fields.
        if (!textQuery.isNullOrBlank()) {
            result = result.query(
                "(description CONTAINS[c] $0) OR (detailedDescription CONTAINS[c] $0)",
                textQuery
            )
        }

        if (docId != null) {
            result = result.query("(document.fId == $0)", docId)
        }

        return result.sort("startDateValue").find()
    }

    // Comparing document.fId already excludes reminders without a document, so no separate null
    // check is needed.
    fun getAll(docId: String): RealmResults<Reminder> {
        return realm
            .query(
                classType,
                "deleted != true AND document.fId == $0",
                docId
            )
            .sort("startDateValue")
            .find()
    }

    // If the reminder no longer exists in the realm, findLatest yields null and nothing is
    // changed.
    fun markAsDone(reminder: Reminder, isDone: Boolean) =
        realm.execute {
            findLatest(reminder)?.apply {
                done = isDone
                setAsModified()
            }
        }

    // Soft delete: the row stays in the realm and only the flag is set. The result is true
    // whenever execute returns without throwing, even if the reminder was not found.
    fun markAsDeleted(reminder: Reminder) =
        realm.execute {
            findLatest(reminder)?.apply {
                deleted = true
                setAsModified()
            }
        }.let {
            true
        }


    // Unlike add, a null document clears the link and a null description overwrites the old one. A
    // null assigneeId keeps the current assignees.
    fun update(
        reminder: Reminder,
        description: String?,
        detailDescription: String?,
        isDone: Boolean,
        startDate: Date?,
        endDate: Date?,
        document: Document?,
        assigneeId: String?
    ): Reminder {
        // The block evaluates to null when the reminder is no longer found, and the !! then throws
        // a NullPointerException.
        return realm.executeWithResult {
            findLatest(reminder)?.apply {
                this.document = document?.let {
                    findLatest(document)
                }
                this.startDate = startDate
                this.endDate = endDate
                this.description = description
                this.detailedDescription = detailDescription
                this.done = isDone
                if (assigneeId != null) {
                    assignees = listOf(assigneeId)
                }
                setAsModified()
            }
        }!!
    }

    /** Resolves the first assignee id as a company, falling back to the company of a matching contact. */
    fun getFirstAssignee(reminder: Reminder): Company? {
        // A null or empty assignee list returns null without creating either repository. Both
        // lookups use this repository's realm.
        return reminder.assignees?.firstOrNull()?.let {
            val companyRep = CompanyRepository(realm)
            var res = companyRep.fetch(it)

            if (res == null) {
                val contactRep = ContactRepository(realm)
                res = contactRep.fetch(it)?.company
            }

            res
        }
    }

    // If the base call throws, the listener is not notified.
    override fun addOrUpdate(dto: ReminderApiDTO): Reminder {
        return super.addOrUpdate(dto).also {
            // The listener receives whatever the base call returns.
            reminderListener?.onPersist(it)
        }
    }

    // The listener is told before the base delete, while the entity is still valid and its fId can
    // be read. An entity that is already invalid skips the notification but is still passed to
    // super.delete.
    override fun delete(entity: Reminder): Boolean {
        if (reminderListener != null && entity.isValid()) {
            reminderListener?.onRemove(entity.fId)
        }
        return super.delete(entity)
    }


}

/*
 * Reminder is a Realm-stored record linked to a Document, converted to and from ReminderApiDTO.
 * Dates, assignees and calendar event ids are kept in storable backing fields, such as
 * RealmInstant or String, behind typed accessors that convert on each read and write. copyFrom
 * applies an incoming DTO and sets the sync status to UNCHANGED. toDTO builds the outgoing DTO,
 * and equals and hashCode compare the stored fields.
 */
package com.dorbenor.shared.clients.data.model.document

import com.dorbenor.shared.clients.data.model.RelativeEntity
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.combineToString
import com.dorbenor.shared.clients.extensions.toDate
import com.dorbenor.shared.clients.extensions.toDateTime
import com.dorbenor.shared.clients.extensions.toRealmInstant
import com.dorbenor.shared.clients.extensions.toSLDate
import com.dorbenor.shared.clients.extensions.toSeparatedList

import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.ReminderApiDTO
import io.dorbenor.shared.serialization.ObjectMapper
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

import java.util.Date

import kotlinx.serialization.encodeToString

class Reminder : RealmObject, RelativeEntity<ReminderApiDTO, DocumentApiDTO, Document> {
    /**
     * A new instance gets a freshly generated id, which copyFrom replaces only when the record is
     * new.
     */
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()
    override var modified: RealmInstant? = null
    override var deleted: Boolean = false
    override var syncStatusValue: String? = null
    var description: String? = null
    var done: Boolean = false
    var startDateValue: RealmInstant? = null
    /**
     * Reads and writes go through startDateValue, and null maps to null both ways.
     */
    var startDate: Date?
        get() = startDateValue?.toSLDate()
        set(value) {
            startDateValue = value?.toRealmInstant()
        }
    var endDateValue: RealmInstant? = null
    var endDate: Date?
        get() = endDateValue?.toSLDate()
        set(value) {
            endDateValue = value?.toRealmInstant()
        }
    var document: Document? = null
    var detailedDescription: String? = null
    var assigneesValue: String? = null
    /**
     * The list is kept as one combined string, combineToString on write and toSeparatedList on
     * read, so equality and hashing use assigneesValue.
     */
    var assignees: List<String>?
        get() = assigneesValue.toSeparatedList()
        set(value) {
            assigneesValue = value?.toList()?.combineToString()
        }
    var location: String? = null
    var calendarEventIdsValue: String? = null
    /**
     * The map is held as JSON text, and setting null clears the stored text.
     */
    var calendarEventIds: Map<String, String>?
        get() = calendarEventIdsValue?.let {
            ObjectMapper.fromJson<Map<String, String>>(it)
        }
        set(value) {
            calendarEventIdsValue = value?.let {
                ObjectMapper.jsonConfig.encodeToString(it)
            }
        }

    companion object {
        /**
         * Translates API attribute names to property paths on this object, so documentId resolves
         * through the linked document's fId.
         */
        val ATTRIBUTE_MAPPING = mapOf("id" to "fId", "documentId" to "document.fId")
    }

    /**
     * The document link is not touched here, so the caller must set it separately.
     */
    override fun copyFrom(dto: ReminderApiDTO, isNew: Boolean) {
        // The id is taken from the DTO only for new records, so an existing record keeps its
        // primary key.
        if (isNew) {
            fId = dto.id
        }
        deleted = dto.deleted
        modified = dto.modified?.toRealmInstant()
        syncStatus = SyncStatus.UNCHANGED
        description = dto.description
        done = dto.done
        // startDate is converted without a null check, while a null endDate stays null.
        startDateValue = dto.startDate.toRealmInstant()
        endDateValue = dto.endDate?.toRealmInstant()
        detailedDescription = dto.detailedDescription
        assignees = dto.assignees
        calendarEventIds = dto.calendarEventIds
        location = dto.location
    }

    /**
     * Throws NullPointerException if description or startDate is null, because both are required
     * by the DTO constructor.
     */
    override fun toDTO(): ReminderApiDTO {
        return ReminderApiDTO(
            description = description!!,
            documentId = document?.fId,
            startDate = startDate!!.toDate(),
            detailedDescription = detailedDescription,
            done = done,
            endDate = endDate?.toDate(),
            location = location,
            calendarEventIds = calendarEventIds,
            assignees = assignees
        ).also {
            // id, deleted and modified are assigned after construction rather than passed to the
            // constructor.
            it.id = fId
            it.deleted = deleted
            it.modified = modified?.toDateTime()
        }
    }

    /**
     * Compares every stored field, including the linked document through its own equals; dates are
     * compared as converted Date values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }
        other as Reminder
        if (fId != other.fId) return false
        if (modified != other.modified) return false
        if (deleted != other.deleted) return false
        if (syncStatusValue != other.syncStatusValue) return false
        if (description != other.description) return false
        if (done != other.done) return false
        if (startDate != other.startDate) return false
        if (endDate != other.endDate) return false
        if (document != other.document) return false
        if (detailedDescription != other.detailedDescription) return false
        if (assigneesValue != other.assigneesValue) return false
        if (location != other.location) return false
        if (calendarEventIdsValue != other.calendarEventIdsValue) return false
        return true
    }

    /**
     * Combines the same fields with the usual multiply-by-31 pattern, and a null field contributes
     * 0 through Kotlin's nullable hashCode.
     */
    override fun hashCode(): Int {
        var result = fId.hashCode()
        result = 31 * result + modified.hashCode()
        result = 31 * result + deleted.hashCode()
        result = 31 * result + syncStatusValue.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + done.hashCode()
        result = 31 * result + startDate.hashCode()
        result = 31 * result + endDate.hashCode()
        result = 31 * result + document.hashCode()
        result = 31 * result + detailedDescription.hashCode()
        result = 31 * result + assigneesValue.hashCode()
        result = 31 * result + calendarEventIdsValue.hashCode()
        result = 31 * result + location.hashCode()
        return result
    }
}

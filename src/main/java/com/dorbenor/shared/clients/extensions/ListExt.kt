/*
 * Builds query-language filter strings from object or id lists and converts stored model lists
 * into DTO lists. The none-of builder wraps the any-of OR chain in NOT, and every query builder
 * returns an empty string for an empty list, so callers must check before inserting the result
 * into a larger query.
 */
package com.dorbenor.shared.clients.extensions

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.IObject
import com.dorbenor.shared.clients.data.model.conversation.Permission

import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject

fun List<IObject>?.getFIds(): List<String> {
    if (this == null) return listOf()
    return this.map { it.fId }
}

/**
 * Property form of [getFIds].
 */
val List<IObject>?.fIds: List<String>
    @JvmName("fIdsOf") get() = getFIds()

/**
 * Example: two objects with fIds a and b and column owner give owner == 'a' OR owner == 'b'; a
 * single object gives one test with no OR.
 */
fun List<IObject>.getAnyOfQueryString(columnName: String): String {
    return when (this.size) {
        0 -> ""
        1 -> "$columnName == '${this[0].fId}'"
        else -> {
            var any = ""
            forEachIndexed { index, iObject ->
                any += "$columnName == '${iObject.fId}'" + if (index != this.lastIndex) " OR " else ""
            }
            any
        }
    }
}

/**
 * Each id gets its own == test (true when any of the list's values matches), joined by AND.
 */
fun List<IObject>.getAllOfQueryString(columnName: String): String {
    return when (this.size) {
        0 -> ""
        1 -> "$columnName == '${this[0].fId}'"
        else -> {
            var all = ""
            forEachIndexed { index, iObject ->
                all += "$columnName == '${iObject.fId}'" + if (index != this.lastIndex) " AND " else ""
            }
            all
        }
    }
}

/**
 * Two ids a, b give NOT (col == 'a' OR col == 'b'); an empty list yields an empty string, not a
 * match-all condition.
 */
fun List<IObject>.getNoneOfQueryString(columnName: String): String {
    return when (this.size) {
        0 -> ""
        else -> {
            "NOT (${this.getAnyOfQueryString(columnName)})"
        }
    }
}

/**
 * Quotes each string and joins with commas, so [x, y, z] gives 'x','y','z'; the last item is
 * appended after the loop so no trailing comma appears.
 */
fun List<String>.getRQLArray(): String {
    return when (this.size) {
        0 -> ""
        1 -> "'${this[0]}'"
        else -> {
            var str = ""
            for (i in 0 until this.size - 1) {
                str += "'${this[i]}',"
            }
            str += "'${this[this.size - 1]}'"
            str
        }
    }
}

/**
 * A null list gives an empty list, and entities whose toDTO() returns null are dropped, so the
 * result can be shorter than the input.
 */
fun <T, E : DTOEntity<T>> List<E>?.toDTOs() : List<T> {
    if (this == null) return listOf()
    return this.mapNotNull {
        it.toDTO()
    }
}

fun List<Permission>?.toSharedPermission(): List<io.dorbenor.shared.domain.dtos.communication.Permission> {
    if (this == null) return listOf()
    return this.mapNotNull {
        it.toDTO()
    }
}

/**
 * Lists that are not RealmResults are always reported valid.
 */
fun <T: RealmObject> List<T>.valid(): Boolean {
    return if (this is RealmResults<T>) this.valid() else true
}

/*
 * Plain-argument forms of the query string helpers above. Each has its own JVM name, since it has
 * the JVM signature of its extension twin.
 */

@JvmName("anyOfQueryString")
fun getAnyOfQueryString(list: List<IObject>, columnName: String) = list.getAnyOfQueryString(columnName)

@JvmName("allOfQueryString")
fun getAllOfQueryString(list: List<IObject>, columnName: String) = list.getAllOfQueryString(columnName)

@JvmName("noneOfQueryString")
fun getNoneOfQueryString(list: List<IObject>, columnName: String) = list.getNoneOfQueryString(columnName)

@JvmName("rqlArray")
fun getRQLArray(list: List<String>) = list.getRQLArray()

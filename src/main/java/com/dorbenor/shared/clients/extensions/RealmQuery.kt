/*
 * Turns lists of QueryCriterion into Realm query-language strings and applies them to a
 * RealmQuery. matchesCriteria walks the criteria and hands each plain one to apply, which picks a
 * builder by operator. Each builder maps the criterion's clientPath through mapDTOField and
 * formats the value by its runtime type. Every builder wraps its result in the caller's preFix and
 * postFix, so fragments can be nested under NOT or parentheses. Each generated string becomes its
 * own query() call on the query built so far, and sortedBy maps sort fields the same way before
 * running the query.
 */
package com.dorbenor.shared.clients.extensions

import com.soywiz.klock.Date
import io.dorbenor.shared.storage.query.Operator
import io.dorbenor.shared.storage.query.QueryCriterion
import io.dorbenor.shared.storage.query.QueryOperationField
import io.dorbenor.shared.storage.query.SortOrder
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.query.Sort
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass

/**
 * Runs the whole query with find() and takes the first element, so an empty result gives null.
 */
fun <T : RealmObject> RealmQuery<T>.findFirst(): T? {
    return find().firstOrNull()
}

/**
 * Plain-argument form of [findFirst].
 */
@JvmName("findFirstOf")
fun <T : RealmObject> findFirst(query: RealmQuery<T>): T? = query.findFirst()

fun <T : RealmObject> RealmQuery<T>.includingIds(attributeKey: String, fIds: Array<String>?): RealmQuery<T> {

    // A null array returns the receiver unchanged, and an empty array falls through the loop to
    // the same result.
    if (fIds == null) return this
    var query = this
    for (id in fIds) {
        // Each id is placed inside single quotes exactly as given and adds one more filter on top
        // of the query built so far.
        query = query.query("$attributeKey == '$id'")

    }
    return query
}

/**
 * Each id adds a separate != filter, so an object passes only if its key differs from every listed
 * id.
 */
fun <T : RealmObject> RealmQuery<T>.excludingIds(attributeKey: String, fIds: Array<String>?): RealmQuery<T> {

    if (fIds == null) return this
    var query = this
    for (id in fIds) {
        query = query.query("$attributeKey != '$id'")

    }
    return query
}

/**
 * Top-level criteria each become a separate query() call, so all of them must hold. A COMBINATION
 * criterion carries a List<QueryCriterion> as its value; the cast is unchecked, so a list of
 * another element type only fails later, inside apply.
 */
fun <T : RealmObject> RealmQuery<T>.matchesCriteria(map: Map<String, String>, criteria: List<QueryCriterion>): RealmQuery<T> {
    var realmQuery = this
    for (criterion in criteria) {
        realmQuery = when {
            criterion.field == QueryOperationField.COMBINATION -> {
                @Suppress("UNCHECKED_CAST")
                val criteriaList = criterion.value as List<QueryCriterion>
                when (criterion.operator) {
                    Operator.OR -> {
                        // Each sub-criterion is converted and parenthesized, then joined into one
                        // filter: [a EQ "x", b BIGGER 2] gives "(a == 'x') OR (b > 2)".
                        val queryString = criteriaList.map { apply(map, it) }.joinToString(" OR ") { "($it)" }
                        println("QueryString = $queryString")
                        realmQuery.query(queryString)
                    }
                    Operator.AND -> {
                        // AND needs no joined string, because recursing adds each sub-criterion as
                        // its own filter, and those filters must all hold.
                        realmQuery.matchesCriteria(map, criteriaList)
                    }
                    else -> {
                        // A COMBINATION with any other operator adds no filter and leaves the
                        // query as it was.
                        realmQuery
                    }
                }
            }
            else -> {
                val queryString = apply(map, criterion)
                println("QueryString = $queryString")
                realmQuery.query(queryString)
            }
        }
    }
    return realmQuery
}

/**
 * Unlike the other extensions, this ends the chain by calling find() and returns results rather
 * than a query.
 */
fun <T : RealmObject> RealmQuery<T>.sortedBy(map: Map<String, String>, sortOrderList: List<SortOrder>): RealmResults<T> {
    val sortList = mutableListOf<Pair<String, Sort>>()
    for (sort in sortOrderList) {
        sortList.add(mapDTOField(map, sort.baseAttribute.clientPath) to if (sort.isDescending) Sort.DESCENDING else Sort.ASCENDING)
    }
    // sort takes its first pair separately from the vararg rest, so sortOrderList must hold at
    // least one entry; an empty list makes sortList[0] throw IndexOutOfBoundsException. Order in
    // the list is sort priority.
    return sort(sortList[0], *sortList.subList(1, sortList.size).toTypedArray()).find()
}

/**
 * getting query string based on the criteria parameter recursively
 */
fun apply(
        mapDTOFields: Map<String, String>,
        criterion: QueryCriterion,
        preFix: String = "",
        postFix: String = ""): String {

    // AFTER and BEFORE reuse greaterThan and lessThan, so date criteria use the same > and <
    // operators as numbers. Any operator not listed throws NotImplementedError.
    return when (criterion.operator) {
        Operator.EQ -> equalsTo(mapDTOFields, criterion, preFix, postFix)
        Operator.NEQ -> notEqualTo(mapDTOFields, criterion, preFix, postFix)
        Operator.LIKE -> like(mapDTOFields, criterion, preFix, postFix)
        Operator.BIGGER -> greaterThan(mapDTOFields, criterion, preFix, postFix)
        Operator.BIGGER_EQUAL -> greaterThanOrEqualTo(mapDTOFields, criterion, preFix, postFix)
        Operator.SMALLER -> lessThan(mapDTOFields, criterion, preFix, postFix)
        Operator.SMALLER_EQUAL -> lessThanOrEqualTo(mapDTOFields, criterion, preFix, postFix)
        Operator.AFTER -> greaterThan(mapDTOFields, criterion, preFix, postFix)
        Operator.BEFORE -> lessThan(mapDTOFields, criterion, preFix, postFix)
        Operator.EXISTS -> exists(mapDTOFields, criterion, preFix, postFix)
        Operator.DOES_NOT_EXIST -> doesNotExists(mapDTOFields, criterion, preFix, postFix)
        Operator.IN -> IN(mapDTOFields, criterion, preFix, postFix)
        Operator.NOT_IN -> notIN(mapDTOFields, criterion, preFix, postFix)
        Operator.HAS -> has(mapDTOFields, criterion, preFix, postFix)
        Operator.HAS_ANY -> hasAny(mapDTOFields, criterion, preFix, postFix)
        Operator.HAS_ALL -> hasAll(mapDTOFields, criterion, preFix, postFix)
        Operator.OR -> or(mapDTOFields, criterion, preFix, postFix)
        Operator.HAS_NONE -> hasNone(mapDTOFields, criterion, preFix, postFix)
        else -> throw NotImplementedError("Use of operator ${criterion.operator.name} is not supported yet")
    }
}

/**
 * getting equalTo query string
 */
internal fun equalsTo(mapDTOFields: Map<String, String>,
                      criterion: QueryCriterion,
                      preFix: String,
                      postFix: String): String {

    // Strings and enums are quoted, with an enum written through its toString; numbers and
    // booleans are bare; a klock Date goes through toQueryFormat. For example, field "name" with
    // value "x" gives "name == 'x'". Any other type, null included, throws.
    val field = mapDTOField(mapDTOFields, criterion.field.clientPath)

    return when (criterion.value) {
        is String -> "$preFix$field == '${criterion.value}'$postFix"
        is Enum<*> -> "$preFix$field == '${criterion.value}'$postFix"
        is Int -> "$preFix$field ==  ${criterion.value}$postFix"
        is Float -> "$preFix$field == ${criterion.value}$postFix"
        is Boolean -> "$preFix$field == ${criterion.value}$postFix"
        is Long -> "$preFix$field == ${criterion.value}$postFix"
        is Double -> "$preFix$field == ${criterion.value}$postFix"
        is Short -> "$preFix$field == ${criterion.value}$postFix"
        is Date -> "$preFix$field == ${toQueryFormat(criterion.value)}$postFix"
        else -> throw NotImplementedError("equalsTo for ${getClassName(criterion.value)} is not supported yet")
    }
}

/**
 * getting notEqualTo query string
 */
internal fun notEqualTo(mapDTOFields: Map<String, String>,
                        criterion: QueryCriterion,
                        preFix: String,
                        postFix: String): String {

    // Field mapping and value formatting match equalsTo, so the two stay exact inverses of each
    // other for every supported type.
    val field = mapDTOField(mapDTOFields, criterion.field.clientPath)

    // Written as the negated equality, so on a list path no value may match, the inverse of
    // equalsTo, where any value may.
    return when (criterion.value) {
        is String -> "${preFix}NOT ($field == '${criterion.value}')$postFix"
        is Enum<*> -> "${preFix}NOT ($field == '${criterion.value}')$postFix"
        is Int -> "${preFix}NOT ($field ==  ${criterion.value})$postFix"
        is Float -> "${preFix}NOT ($field == ${criterion.value})$postFix"
        is Boolean -> "${preFix}NOT ($field == ${criterion.value})$postFix"
        is Long -> "${preFix}NOT ($field == ${criterion.value})$postFix"
        is Double -> "${preFix}NOT ($field == ${criterion.value})$postFix"
        is Short -> "${preFix}NOT ($field == ${criterion.value})$postFix"
        is Date -> "${preFix}NOT ($field == ${toQueryFormat(criterion.value)})$postFix"
        else -> throw NotImplementedError("notEqualTo for ${getClassName(criterion.value)}} is not supported yet")
    }
}

/**
 * getting like query string
 */
internal fun like(mapDTOFields: Map<String, String>,
                  criterion: QueryCriterion,
                  preFix: String,
                  postFix: String): String {

    // LIKE[c] ignores case, and the value is wrapped in * wildcards, so this is a substring match:
    // "abc" gives "f LIKE[c] '*abc*'". Only String values are accepted.
    return when (criterion.value) {
        is String -> "$preFix${mapDTOField(mapDTOFields, criterion.field.clientPath)} LIKE[c] '*${criterion.value}*'$postFix"
        else -> throw NotImplementedError("like for ${getClassName(criterion.value)} is not supported yet")
    }
}

/**
 * getting greaterThan query string
 */
internal fun greaterThan(mapDTOFields: Map<String, String>,
                         criterion: QueryCriterion,
                         preFix: String,
                         postFix: String): String {

    // Only Int, Float, Long, Double and Date values are accepted; String, Boolean, Short and enum
    // values throw, unlike equalsTo.
    val field = mapDTOField(mapDTOFields, criterion.field.clientPath)

    return when (criterion.value) {
        is Int -> "$preFix$field > ${criterion.value}$postFix"
        is Float -> "$preFix$field > ${criterion.value}$postFix"
        is Long -> "$preFix$field > ${criterion.value}$postFix"
        is Double -> "$preFix$field > ${criterion.value}$postFix"
        is Date -> "$preFix$field > ${toQueryFormat(criterion.value)}$postFix"
        else -> throw NotImplementedError("greaterThan for ${getClassName(criterion.value)} is not supported yet")
    }

}

/**
 * getting greaterThanOrEqualTo query string
 */
internal fun greaterThanOrEqualTo(mapDTOFields: Map<String, String>,
                                  criterion: QueryCriterion,
                                  preFix: String,
                                  postFix: String): String {

    // Same accepted types as greaterThan, producing >= instead.
    val field = mapDTOField(mapDTOFields, criterion.field.clientPath)

    return when (criterion.value) {
        is Int -> "$preFix$field >= ${criterion.value}$postFix"
        is Float -> "$preFix$field >= ${criterion.value}$postFix"
        is Long -> "$preFix$field >= ${criterion.value}$postFix"
        is Double -> "$preFix$field >= ${criterion.value}$postFix"
        is Date -> "$preFix$field >= ${toQueryFormat(criterion.value)}$postFix"
        else -> throw NotImplementedError("greaterThanOrEqualTo for ${getClassName(criterion.value)} is not supported yet")
    }

}

/**
 * getting lessThan query string
 */
internal fun lessThan(mapDTOFields: Map<String, String>,
                      criterion: QueryCriterion,
                      preFix: String,
                      postFix: String): String {

    // Same accepted types as greaterThan; BEFORE on a Date arrives here as well.
    val field = mapDTOField(mapDTOFields, criterion.field.clientPath)

    return when (criterion.value) {

        is Int -> "$preFix$field < ${criterion.value}$postFix"
        is Float -> "$preFix$field < ${criterion.value}$postFix"
        is Long -> "$preFix$field < ${criterion.value}$postFix"
        is Double -> "$preFix$field < ${criterion.value}$postFix"
        is Date -> "$preFix$field < ${toQueryFormat(criterion.value)}$postFix"
        else -> throw NotImplementedError("lessThan for ${getClassName(criterion.value)} is not supported yet")
    }

}

internal fun lessThanOrEqualTo(mapDTOFields: Map<String, String>,
                               criterion: QueryCriterion,
                               preFix: String,
                               postFix: String): String {

    // Same accepted types as greaterThan, producing <= instead.
    val field = mapDTOField(mapDTOFields, criterion.field.clientPath)

    return when (criterion.value) {
        is Int -> "$preFix$field <= ${criterion.value}$postFix"
        is Float -> "$preFix$field <= ${criterion.value}$postFix"
        is Long -> "$preFix$field <= ${criterion.value}$postFix"
        is Double -> "$preFix$field <= ${criterion.value}$postFix"
        is Date -> "$preFix$field <= ${toQueryFormat(criterion.value)}$postFix"
        else -> throw NotImplementedError("lessThanOrEqualTo for ${getClassName(criterion.value)} is not supported yet")
    }

}

internal fun exists(mapDTOFields: Map<String, String>,
                    criterion: QueryCriterion,
                    preFix: String,
                    postFix: String): String {

    val field = mapDTOField(mapDTOFields, criterion.field.clientPath)
    // The criterion's value is ignored; only the field is tested against null.
    return "$preFix$field != null$postFix"

}

internal fun doesNotExists(mapDTOFields: Map<String, String>,
                           criterion: QueryCriterion,
                           preFix: String,
                           postFix: String): String {
    val field = mapDTOField(mapDTOFields, criterion.field.clientPath)
    // The criterion's value is ignored; the field passes only when it is null.
    return "$preFix$field == null$postFix"

}

internal fun IN(mapDTOFields: Map<String, String>,
                criterion: QueryCriterion,
                preFix: String,
                postFix: String): String {

    val field = mapDTOField(mapDTOFields, criterion.field.clientPath)

    @Suppress("UNCHECKED_CAST")
    val values = criterion.value as List<Any?>?
    if (values.isNullOrEmpty()) throw IllegalArgumentException("criterion should be list of primitive " +
            "type value")
    // The value must be a non-empty list, and the runtime type of its first element selects the
    // branch for the whole list. A null first element throws NullPointerException through !!. For
    // example, ["a", "b"] gives "(f == 'a' OR f == 'b')".
    return when (values[0]!!) {
        is String -> equalsIn(field, values as List<String>, preFix, postFix)
        is Enum<*> -> equalsIn(field, getEnumString(values), preFix, postFix)
        is Int -> equalsIn(field, values as List<Int>, preFix, postFix)
        is RealmInstant -> equalsIn(field, values as List<RealmInstant>, preFix, postFix)
        is Float -> equalsIn(field, values as List<Float>, preFix, postFix)
        is Boolean -> equalsIn(field, values as List<Boolean>, preFix, postFix)
        is Long -> equalsIn(field, values as List<Long>, preFix, postFix)
        is Double -> equalsIn(field, values as List<Double>, preFix, postFix)
        is Short -> equalsIn(field, values as List<Short>, preFix, postFix)
        else -> throw NotImplementedError("IN for ${getClassName(criterion.value)} is not supported yet")
    }
}

internal fun notIN(mapDTOFields: Map<String, String>,
                   criterion: QueryCriterion,
                   preFix: String,
                   postFix: String): String {

    val field = mapDTOField(mapDTOFields, criterion.field.clientPath)

    @Suppress("UNCHECKED_CAST")
    val values = criterion.value as List<Any?>?
    if (values.isNullOrEmpty()) throw IllegalArgumentException("criterion should be list of primitive " +
            "type value")
    // Same rules as IN, with the type of the first element choosing the branch, but the values go
    // to notEqualsIn, so every value must differ rather than any one match.
    return when (values[0]!!) {
        is String -> notEqualsIn(field, values as List<String>, preFix, postFix)
        is Enum<*> -> notEqualsIn(field, getEnumString(values), preFix, postFix)
        is Int -> notEqualsIn(field, values as List<Int>, preFix, postFix)
        is RealmInstant -> notEqualsIn(field, values as List<RealmInstant>, preFix, postFix)
        is Float -> notEqualsIn(field, values as List<Float>, preFix, postFix)
        is Boolean -> notEqualsIn(field, values as List<Boolean>, preFix, postFix)
        is Long -> notEqualsIn(field, values as List<Long>, preFix, postFix)
        is Double -> notEqualsIn(field, values as List<Double>, preFix, postFix)
        is Short -> notEqualsIn(field, values as List<Short>, preFix, postFix)
        else -> throw NotImplementedError("notIN for ${getClassName(values[0]!!)} is not supported yet")
    }
}

internal fun has(mapDTOFields: Map<String, String>,
                 criterion: QueryCriterion,
                 preFix: String,
                 postFix: String): String {
    // A single value is wrapped in a one-element list, so HAS "x" gives "(f CONTAINS 'x')". A null
    // or non-String, non-enum value throws NotImplementedError from the overload below.
    return hasAny(mapDTOField(mapDTOFields, criterion.field.clientPath), listOf(criterion.value), preFix, postFix)

}

internal fun hasAny(mapDTOFields: Map<String, String>,
                    criterion: QueryCriterion,
                    preFix: String,
                    postFix: String): String {

    @Suppress("UNCHECKED_CAST")
    val values = criterion.value as List<Any?>?
    if (values.isNullOrEmpty()) throw IllegalArgumentException("criterion should be list of primitive " +
            "type value")
    // The list is checked for null and emptiness here, before the field-name overload builds the
    // string.
    return hasAny(mapDTOField(mapDTOFields, criterion.field.clientPath), values, preFix, postFix)

}

internal fun hasAny(fieldName: String,
                    values: List<*>,
                    preFix: String,
                    postFix: String): String {

    if (values.isEmpty()) throw IllegalArgumentException("Values should not be empty!")

    // Each value becomes "(f CONTAINS 'v')" and they are joined with OR, with no outer
    // parentheses: ["a", "b"] gives "(f CONTAINS 'a') OR (f CONTAINS 'b')". Callers that combine
    // this fragment must supply grouping through preFix and postFix.
    return "$preFix${values.joinToString(separator = " OR ") {
        fun getStringEnumQueryString(value: String): String {
            return "($fieldName CONTAINS '$value')"
        }

        when (it) {
            is String -> getStringEnumQueryString(it)
            is Enum<*> -> getStringEnumQueryString(it.toString())
            else -> throw NotImplementedError("has for ${getClassName(it)} is not supported yet")
        }
    }}$postFix"
}

internal fun hasAll(mapDTOFields: Map<String, String>,
                    criterion: QueryCriterion,
                    preFix: String,
                    postFix: String): String {

    @Suppress("UNCHECKED_CAST")
    val values = criterion.value as List<Any?>?
    if (values.isNullOrEmpty()) throw IllegalArgumentException("criterion should be list of primitive " +
            "type value")
    val field = mapDTOField(mapDTOFields, criterion.field.clientPath)
    // Like hasAny but joined with AND, so every listed value must be contained: ["a", "b"] gives
    // "(f CONTAINS 'a') AND (f CONTAINS 'b')".
    return "$preFix${values.joinToString(separator = " AND ") {
        fun getStringEnumQueryString(value: String): String {
            return "($field CONTAINS '$value')"
        }

        when (it) {
            is String -> getStringEnumQueryString(it)
            is Enum<*> -> getStringEnumQueryString(it.toString())
            else -> throw NotImplementedError("has for ${getClassName(it)} is not supported yet")
        }
    }}$postFix"

}

internal fun or(mapDTOFields: Map<String, String>,
                criterion: QueryCriterion,
                preFix: String,
                postFix: String): String {

    @Suppress("UNCHECKED_CAST")
    val criteriaList = (criterion.value as? List<QueryCriterion>)?: return ""
    // Sub-criteria are built with empty preFix and postFix and then parenthesized, giving the same
    // form as the OR branch of matchesCriteria.
    val queryString = criteriaList.map { apply(mapDTOFields, it) }
            .joinToString(" OR ") { "($it)" }
    return "$preFix$queryString$postFix"
}

internal fun hasNone(mapDTOFields: Map<String, String>,
                     criterion: QueryCriterion,
                     preFix: String,
                     postFix: String): String {
    // The same null and empty-list check as hasAny, so HAS_NONE never produces "NOT ()".
    @Suppress("UNCHECKED_CAST")
    val values = criterion.value as List<Any?>?
    if (values.isNullOrEmpty()) throw IllegalArgumentException("criterion should be list of primitive " +
            "type value")
    // HAS_NONE is the negated HAS_ANY, so no listed value may be contained in the field.
    return "${preFix}NOT (${hasAny(mapDTOField(mapDTOFields, criterion.field.clientPath), values, "", "")})$postFix"
}

internal fun <V> equalsIn(
        fieldName: String,
        values: List<V>,
        preFix: String,
        postFix: String): String {
    // The OR chain from inQuery is parenthesized so it stays grouped when preFix or postFix join
    // it to other terms. An empty list gives "" and drops preFix and postFix as well.
    if(values.isNotEmpty())
        return "$preFix(${inQuery(fieldName, values)})$postFix"
    return ""
}

internal fun <V> notEqualsIn(
        fieldName: String,
        values: List<V>,
        preFix: String,
        postFix: String): String {
    // Terms are joined with AND, so the field must differ from every value: ["a", "b"] gives "(NOT
    // f LIKE 'a') AND (NOT f LIKE 'b')". Strings use NOT LIKE with no wildcards added, while enums
    // and numbers use !=. An empty list returns just preFix followed by postFix.
    return "$preFix${values.joinToString(separator = " AND ") {
        when (it) {
            is String -> "(NOT $fieldName LIKE '$it')"
            is Enum<*> -> "($fieldName != '$it')"
            is Int -> "($fieldName != $it)"
            is Float -> "($fieldName != $it)"
            is Boolean -> "($fieldName != $it)"
            is Long -> "($fieldName != $it)"
            is Double -> "($fieldName != $it)"
            is Short -> "($fieldName != $it)"
            else -> throw NotImplementedError("notEqualsIn for $it is not supported yet")
        }
    }}$postFix"
}

fun <T : RealmObject> RealmQuery<T>.IN(fieldName: String, values: List<String>): RealmQuery<T> {
    // An empty list returns the receiver, since inQuery would give an empty filter string.
    if (values.isEmpty()) return this
    return this.query(inQuery(fieldName, values))
}

/**
 * Strings are quoted, a RealmInstant is written as T<seconds>:<nanoseconds>, and numbers and
 * booleans are written bare. ["a", "b"] gives "f == 'a' OR f == 'b'" with no outer parentheses,
 * and an empty list gives "".
 */
fun inQuery(fieldName: String, values: List<*>) = values.foldIndexed("") { i, acc, s ->
    acc + fieldName + " == " + when (s) {
        is String -> "'$s'"
        is RealmInstant -> "T${s.epochSeconds}:${s.nanosecondsOfSecond}"
        else -> "$s"
    } + if (i != values.lastIndex) " OR " else ""
}

/**
 * A null value gives null, so error messages that use this print "null" for the missing type.
 */
fun getClassName(value: Any?): KClass<out Any>? {
    return value?.let { it::class }
}

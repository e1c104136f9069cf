/*
 * Sorting helpers and comparators for tags, boxes, conversations, documents and companies, plus a
 * joiner for string collections. Each list-sort extension reads a SortCriteria and sorts only when
 * its type matches that list's sort; descending order comes from swapping the compared arguments.
 * Keys are lowercased and, except for tags, trimmed, so case and surrounding spaces do not affect
 * order. Sorting returns a new list; when no sort applies, the receiver itself is returned.
 */
package com.dorbenor.shared.clients.extensions

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Tag
import com.dorbenor.shared.clients.data.model.enums.ContactSortType
import com.dorbenor.shared.clients.data.model.enums.ConversationSortType
import com.dorbenor.shared.clients.data.model.enums.DocumentSortType
import com.dorbenor.shared.clients.data.model.enums.DorbenorBoxSortType
import com.dorbenor.shared.clients.data.model.enums.TagSortType
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.helpers.SortCriteria

/**
 * Returns null rather than an empty string when the collection is null or has no elements;
 * otherwise it joins the elements with "|~|", so ["a", "b"] becomes "a|~|b".
 */
fun Collection<String>?.combineToString() = if (this.isNullOrEmpty()) null else this.joinToString("|~|")

// For explanation please see Java comperator documentation
val stringComparator: Comparator<String> = Comparator { text: String, compare: String ->
    text.trim().compareTo(compare.trim(),true)
}

/**
 * Delegates to nullsLast, so any null sorts after every non-null string and two nulls compare
 * equal; non-null values use stringComparator's trimmed, case-insensitive order.
 */
val nullStringComparator: Comparator<String?> = Comparator{text1,text2->nullsLast(
    stringComparator
).compare(text1, text2)}

/**
 * Only TagSortType.Alphabetically sorts; any other criteria type returns this same list unchanged.
 * Tag names are lowercased but not trimmed.
 */
fun List<Tag>.tagListSort(criteria: SortCriteria): List<Tag> {
    return if (criteria.type == TagSortType.Alphabetically)
        // Descending swaps the arguments to compareValues. A null name, which compareValues ranks
        // below any string, therefore lands first when ascending and last when descending.
        if (criteria.isAscending)
            sortedWith { tag1, tag2 ->
                compareValues(
                    tag1.name?.lowercase(),
                    tag2.name?.lowercase()
                )
            }
        else
            sortedWith { tag1, tag2 ->
                compareValues(
                    tag2.name?.lowercase(),
                    tag1.name?.lowercase()
                )
            }
    else
        this
}

/**
 * Same pattern as tagListSort, keyed on boxName trimmed then lowercased, so "  Beta" sorts as
 * "beta".
 */
fun List<DorbenorBox>.boxListSort(criteria: SortCriteria): List<DorbenorBox> {
    return if (criteria.type == DorbenorBoxSortType.Alphabetically)
        if (criteria.isAscending)
            sortedWith { tag1, tag2 ->
                compareValues(
                    tag1.boxName?.trim()?.lowercase(),
                    tag2.boxName?.trim()?.lowercase()
                )
            }
        else
            sortedWith { tag1, tag2 ->
                compareValues(
                    tag2.boxName?.trim()?.lowercase(),
                    tag1.boxName?.trim()?.lowercase()
                )
            }
    else
        this
}

fun List<Conversation>.convListSort(criteria: SortCriteria): List<Conversation> {
    // Only ConversationSortType.Name sorts; the title key is trimmed and lowercased, and null
    // titles are placed as in tagListSort.
    return if (criteria.type == ConversationSortType.Name)
        if (criteria.isAscending)
            sortedWith { tag1, tag2 ->
                compareValues(
                    tag1.title?.trim()?.lowercase(),
                    tag2.title?.trim()?.lowercase()
                )
            }
        else
            sortedWith { tag1, tag2 ->
                compareValues(
                    tag2.title?.trim()?.lowercase(),
                    tag1.title?.trim()?.lowercase()
                )
            }
    else
        this
}

fun List<Document>.docListSort(criteria: SortCriteria): List<Document> {
    return if (criteria.type == DocumentSortType.Alphabetically)
        if (criteria.isAscending)
            sortedWith { t1, t2 ->
                compareValues(
                    t1.title.trim().lowercase(),
                    t2.title.trim().lowercase()
                )
            }
        else
            sortedWith { t1, t2 ->
                compareValues(
                    t2.title.trim().lowercase(),
                    t1.title.trim().lowercase()
                )
            }
    else
        this
}

/**
 * Case-insensitive comparators on trimmed titles and names; each Desc variant swaps the arguments
 * instead of calling reversed().
 */
val docByName: Comparator<Document> = Comparator { doc1, doc2 ->
    String.CASE_INSENSITIVE_ORDER.compare(doc1.title.trim(), doc2.title.trim())
}

val docByNameDesc: Comparator<Document> = Comparator { doc1, doc2 ->
    String.CASE_INSENSITIVE_ORDER.compare(doc2.title.trim(), doc1.title.trim())
}

val companyByName: Comparator<Company> = Comparator { doc1, doc2 ->
    String.CASE_INSENSITIVE_ORDER.compare(doc1.companyName.trim(), doc2.companyName.trim())
}

val companyByNameDesc: Comparator<Company> = Comparator { doc1, doc2 ->
    String.CASE_INSENSITIVE_ORDER.compare(doc2.companyName.trim(), doc1.companyName.trim())
}

val companyByDocCount: Comparator<Company> = Comparator { doc1, doc2 ->
    compareValues(doc1.documentCounter, doc2.documentCounter)
}

val companyByDocCountDesc: Comparator<Company> = Comparator { doc1, doc2 ->
    compareValues(doc2.documentCounter, doc1.documentCounter)
}

/**
 * Orders by document count and breaks ties by name. For example, counts 3 "beta", 3 "Alpha" and 1
 * "Zed" give Zed, Alpha, beta; the Desc variant gives beta, Alpha, Zed.
 */
val companyMultiSortComparator: Comparator<Company> = companyByDocCount.then(companyByName)

val companyMultiSortComparatorDesc: Comparator<Company> = companyByDocCountDesc.then(companyByNameDesc)


fun List<Company>.companyListSort(criteria: SortCriteria): List<Company> {
    // Unlike the other list sorts, a type other than ContactSortType.Name still sorts, using the
    // count-then-name comparators, so this never returns the receiver unsorted.
    return if (criteria.type == ContactSortType.Name)
        if (criteria.isAscending)
            sortedWith { t1, t2 ->
                compareValues(
                    t1.companyName.trim().lowercase(),
                    t2.companyName.trim().lowercase()
                )
            }
        else
            sortedWith { t1, t2 ->
                compareValues(
                    t2.companyName.trim().lowercase(),
                    t1.companyName.trim().lowercase()
                )
            } else
        {
            if (criteria.isAscending) sortedWith(companyMultiSortComparator) else sortedWith(companyMultiSortComparatorDesc)
        }
}

/**
 * Always ascending, using the same trimmed, lowercased key as the Name branch of companyListSort.
 */
fun List<Company>.sortByName(): List<Company> = sortedWith{t1, t2 ->
    compareValues(
        t1.companyName.trim().lowercase(),
        t2.companyName.trim().lowercase()
    )
}

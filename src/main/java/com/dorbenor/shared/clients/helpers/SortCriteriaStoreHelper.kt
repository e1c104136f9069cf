/*
 * Saves sort criteria under a string key and fetches them back, possibly as null.
 */
package com.dorbenor.shared.clients.helpers

interface SortCriteriaStoreHelper {

    fun save(criteria: SortCriteria, forKey: String)

    fun fetchCriteria(key: String): SortCriteria?

}

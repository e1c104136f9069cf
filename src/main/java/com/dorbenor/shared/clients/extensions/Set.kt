/*
 * Collects the entities' fIds, merging duplicates; a null set gives an empty set.
 */
package com.dorbenor.shared.clients.extensions

import com.dorbenor.shared.clients.data.model.Entity

fun Set<Entity>?.getFIds(): Set<String> = this?.map { it.fId }?.toSet() ?: setOf()

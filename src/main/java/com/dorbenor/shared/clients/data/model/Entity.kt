/*
 * Gives stored entities an id, a sync status saved as a string, a modification time and a deleted
 * flag.
 */
package com.dorbenor.shared.clients.data.model

import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.getValue
import io.realm.kotlin.types.RealmInstant

interface Entity : IObject {
  // Unknown stored values are read as no status
  var syncStatus: SyncStatus?
    get() = syncStatusValue?.let {
      try {
        SyncStatus.valueOf(it)
      } catch (ex: Exception) {
        null
      }
    }
    set(value) {
      syncStatusValue = value.getValue()
    }

  /**
   * This is the raw stored form behind syncStatus, which is written here and parsed back on each
   * read.
   */
  var syncStatusValue: String?
  var modified: RealmInstant?
  var deleted: Boolean

  companion object {
    val ATTRIBUTE_MAPPING: Map<String, String> =
      mapOf(
        "id" to "fId"
      )

    val ATTRIBUTE_MAPPING_CL: Map<String, String> = mapOf(
      "id" to "fId"
    )
  }
}

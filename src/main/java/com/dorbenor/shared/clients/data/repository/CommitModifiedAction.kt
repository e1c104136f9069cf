/*
 * Write-transaction callback that sets every entity in modifiedItems to UNCHANGED. The caller must
 * assign modifiedItems before the action runs, or the lateinit read throws.
 */
package com.dorbenor.shared.clients.data.repository

import com.dorbenor.shared.clients.data.model.Entity
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged
import io.realm.kotlin.types.BaseRealmObject

internal class CommitModifiedAction : (MutableRealm) -> Unit {
    lateinit var modifiedItems: List<Entity>

    override fun invoke(realm: MutableRealm) {
        modifiedItems.forEach { entity ->
            val realmObject = entity as BaseRealmObject
            // Managed objects read outside the write are frozen, so the live copy from findLatest
            // is edited instead; one deleted meanwhile comes back null and is skipped.
            if (realmObject.isManaged()) {
                (realm.findLatest(realmObject) as Entity?)?.syncStatus = SyncStatus.UNCHANGED
            } else {
                entity.syncStatus = SyncStatus.UNCHANGED
            }
        }
    }
}

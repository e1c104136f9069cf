/*
 * Write-transaction callback that sets each entity in modifiedItems to SENT. It edits the live
 * copy from findLatest for managed objects and the object itself otherwise. modifiedItems is
 * lateinit and must be assigned before invoke runs.
 */
package com.dorbenor.shared.clients.data.repository

import com.dorbenor.shared.clients.data.model.Entity
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.BaseRealmObject

internal class MarkModifiedAsSentAction : (MutableRealm) -> Unit {
    lateinit var modifiedItems: List<Entity>

    override fun invoke(realm: MutableRealm) {
        modifiedItems.forEach { entity ->
            val realmObject = entity as BaseRealmObject
            if (realmObject.isManaged()) {
                (realm.findLatest(realmObject) as Entity?)?.syncStatus = SyncStatus.SENT
            } else {
                entity.syncStatus = SyncStatus.SENT
            }
        }
    }
}

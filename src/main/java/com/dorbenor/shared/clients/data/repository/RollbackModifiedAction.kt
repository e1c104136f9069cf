/*
 * Write-transaction callback that puts each entity in modifiedItems back to CHANGED, the status
 * that EntityRepository's modifiedEntities and fetchModifiedAsFlow select. Managed objects are
 * updated through findLatest. modifiedItems must be assigned first.
 */
package com.dorbenor.shared.clients.data.repository

import com.dorbenor.shared.clients.data.model.Entity
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged
import io.realm.kotlin.types.BaseRealmObject

internal class RollbackModifiedAction : (MutableRealm) -> Unit {
    lateinit var modifiedItems: List<Entity>

    override fun invoke(realm: MutableRealm) {
        modifiedItems.forEach { entity ->
            val realmObject = entity as BaseRealmObject
            if (realmObject.isManaged()) {
                (realm.findLatest(realmObject) as Entity?)?.syncStatus = SyncStatus.CHANGED
            } else {
                entity.syncStatus = SyncStatus.CHANGED
            }
        }
    }
}

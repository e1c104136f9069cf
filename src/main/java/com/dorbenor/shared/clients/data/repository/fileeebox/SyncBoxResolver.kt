package com.dorbenor.shared.clients.data.repository.fileeebox

import com.dorbenor.shared.clients.data.model.enums.DorbenorBoxStatus
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged

/**
 * Follows the same rule as addOrUpdate: it resolves the live copy and resets status to REGISTERED
 * unless syncStatus is CHANGED. dorbenorBox must be set first.
 */
private class SyncBoxResolver : Function1<MutableRealm, DorbenorBox?> {
    lateinit var dorbenorBox: DorbenorBox

    override fun invoke(mutableRealm: MutableRealm): DorbenorBox?  {
        val syncBox = if (dorbenorBox.isManaged()) {
            mutableRealm.findLatest(dorbenorBox)
        } else {
            dorbenorBox
        }
        return syncBox!!.apply {
            if (this.syncStatus != SyncStatus.CHANGED) {
                this.boxStatus = DorbenorBoxStatus.REGISTERED
            }
        }
    }
}

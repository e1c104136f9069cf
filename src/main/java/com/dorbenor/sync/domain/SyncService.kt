/*
 * Hosts the sync adapter for the platform: onCreate builds a single SyncAdapter under a lock and
 * keeps it in a companion field, and onBind hands out that adapter's binder. Because the adapter
 * lives in the companion, it outlives any single service instance.
 */
package com.dorbenor.sync.domain

import android.app.Service
import android.content.AbstractThreadedSyncAdapter
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.dorbenor.shared.clients.extensions.log

/**
 * Service to handle Sync requests.
 */
class SyncService : Service() {

    override fun onCreate() {
        super.onCreate()

        synchronized(sSyncAdapterLock) {
            if (sAbstractThreadedSyncAdapter == null) {
                log("SyncService created & adapter set")
                sAbstractThreadedSyncAdapter = SyncAdapter(applicationContext)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("SyncService", "SyncService destroyed")
    }

    override fun onBind(intent: Intent): IBinder {
        // Relies on onCreate having already created the adapter.
        return sAbstractThreadedSyncAdapter!!.syncAdapterBinder
    }

    companion object {
        var sAbstractThreadedSyncAdapter: AbstractThreadedSyncAdapter? = null
        private val sSyncAdapterLock = Any()

    }

}

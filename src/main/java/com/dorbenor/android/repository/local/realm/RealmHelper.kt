/*
 * Forwards opening and clearing of the database to the shared-module RealmHelper, and removes an
 * old encrypted Realm file from the app's files directory. cleanupOldDb prints any exception
 * instead of rethrowing it.
 */
package com.dorbenor.android.repository.local.realm

import android.content.Context
import com.dorbenor.shared.clients.extensions.log
import java.io.File

object RealmHelper {
    fun openDb() {
        com.dorbenor.shared.clients.core.RealmHelper.run {
            open()
            // Runs after open(), so the log shows the name and schema size of the configuration
            // that was actually opened.
            log("RealmHelper - Successfully opened kmmRealm:${realm.configuration.name} , schemaSize:${realm.configuration.schema.size}")
        }
    }

    fun clearDb() {
        com.dorbenor.shared.clients.core.RealmHelper.clearData()
    }

    fun cleanupOldDb(context: Context) {
        try {
            val realmDir = context.filesDir
            // Only the file dorbenor_enc.realm in filesDir is checked.
            val filePath = realmDir.toString()+"/dorbenor_enc.realm"
            val file = File(filePath)
            if (file.exists()) {
                // delete() returns false instead of throwing when removal fails, and that result
                // is what gets logged.
                val deleted = file.delete()
                log("RealmHelper - delete old db: $deleted")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

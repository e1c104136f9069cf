/*
 * Checks that the local Realm database holds at least one feature license, one schema and one
 * document type, and that the logged-in user provider returns a user. ensureIntegrity runs these
 * checks only while logged in, and if any fails it logs each result and requests a full sync.
 * isDbIntact reports only the database checks, without logging or syncing. Each check counts rows
 * through a new repository on the given realm.
 */
package com.dorbenor.shared.clients.helpers

import com.dorbenor.shared.clients.core.RealmHelper
import com.dorbenor.shared.clients.data.repository.account.FeatureLicenseRepository
import com.dorbenor.shared.clients.data.repository.document.DocumentTypeRepository
import com.dorbenor.shared.clients.data.repository.document.SchemaRepository
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.lifecycle.AppInstance
import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider
import io.realm.kotlin.Realm

object DataIntegrityManager {
    fun ensureIntegrity(realm: Realm = RealmHelper.realm) {
        val loginInfoProvider = AppInstance.loggedInUserProvider
        if (loginInfoProvider.loggedIn) {
            // All four checks run before the test, so the log reports every result rather than
            // stopping at the first failure.
            val documentTypesOk = areDocumentTypesIntact(realm)
            val schemasOk = areSchemasIntact(realm)
            val licensesOk = areLicensesIntact(realm)
            val isUserCompanyFound = isUserCompanyFound(loginInfoProvider)
            if (!documentTypesOk || !schemasOk || !licensesOk || !isUserCompanyFound) {
                log("DataIntegrityManager found discrepancy. Document types intact: $documentTypesOk, " +
                        "Schemas intact: $schemasOk, Licenses intact: $licensesOk, isUserCompanyFound: $isUserCompanyFound")
                AppInstance.instance.syncStatusProvider.requestFullSync()
            }
        }
    }

    /**
     * && skips the remaining counts once one check fails, and the user check is not included here.
     */
    fun isDbIntact(realm: Realm = RealmHelper.realm): Boolean {
        return areLicensesIntact(realm) &&
                areSchemasIntact(realm) &&
                areDocumentTypesIntact(realm)
    }

    fun areLicensesIntact(realm: Realm): Boolean {
        val result = FeatureLicenseRepository(realm).count() > 0
        return result
    }

    fun areSchemasIntact(realm: Realm): Boolean {
        val result = SchemaRepository(realm).count() > 0
        return result
    }

    fun areDocumentTypesIntact(realm: Realm): Boolean {
        val result = DocumentTypeRepository(realm).count() > 0
        return result
    }

    fun isUserCompanyFound(loginInfoProvider: LoggedInUserProvider): Boolean {
        return loginInfoProvider.get() != null
    }
}

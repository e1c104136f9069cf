// Stand-in for Realm Kotlin's schema migration (see io/realm/kotlin/Realm.kt): run when a Realm file is opened
// with a higher schema version than it was last opened with.
package io.realm.kotlin.migration

import io.realm.kotlin.dynamic.DynamicRealm

interface RealmMigration

fun interface AutomaticSchemaMigration : RealmMigration {
    fun migrate(migrationContext: MigrationContext)

    interface MigrationContext {
        val oldRealm: DynamicRealm
    }
}

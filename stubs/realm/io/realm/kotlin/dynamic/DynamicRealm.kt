// Stand-in for Realm Kotlin's untyped view of a Realm (see io/realm/kotlin/Realm.kt); in a migration, the file as
// it was before.
package io.realm.kotlin.dynamic

import io.realm.kotlin.BaseRealm

interface DynamicRealm : BaseRealm

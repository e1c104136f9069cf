// Stand-in for Realm Kotlin's property annotations (see io/realm/kotlin/Realm.kt); the stand-in reads them by
// reflection, so they are kept at run time.
package io.realm.kotlin.types.annotations

/** The property that identifies an object: copyToRealm with UpdatePolicy.ALL replaces the object with that key. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.PROPERTY)
annotation class PrimaryKey

/** The property is not stored. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.PROPERTY)
annotation class Ignore

/** A search index in Realm; nothing to do in memory. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.PROPERTY)
annotation class Index

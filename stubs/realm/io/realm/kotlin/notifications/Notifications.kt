// Stand-in for Realm Kotlin's change notifications (see io/realm/kotlin/Realm.kt), emitted by the asFlow()
// flows after each committed write that changes what they observe.
package io.realm.kotlin.notifications

import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmList

interface ResultsChange<T : BaseRealmObject> {
    val list: RealmResults<T>
}
interface InitialResults<T : BaseRealmObject> : ResultsChange<T>
interface UpdatedResults<T : BaseRealmObject> : ResultsChange<T>

/** The object a single-object query or an object's flow currently sees; null while none matches. */
interface SingleQueryChange<O : BaseRealmObject> {
    val obj: O?
}
interface PendingObject<O : BaseRealmObject> : SingleQueryChange<O>
interface ObjectChange<O : BaseRealmObject> : SingleQueryChange<O>
interface InitialObject<O : BaseRealmObject> : ObjectChange<O> {
    override val obj: O
}
interface UpdatedObject<O : BaseRealmObject> : ObjectChange<O> {
    override val obj: O
}
interface DeletedObject<O : BaseRealmObject> : ObjectChange<O>

interface ListChange<T> {
    val list: RealmList<T>
}
interface InitialList<T> : ListChange<T>
interface UpdatedList<T> : ListChange<T>
interface DeletedList<T> : ListChange<T>

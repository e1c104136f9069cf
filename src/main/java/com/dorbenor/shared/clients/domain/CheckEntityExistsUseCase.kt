package com.dorbenor.shared.clients.domain

import com.dorbenor.shared.clients.data.model.Entity
import com.dorbenor.shared.clients.extensions.findFirst
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass

class CheckEntityExistsUseCase(private val realm: TypedRealm) {
        /**
         * The id is bound as query argument $0 rather than spliced into the query text.
         */
        fun <E> doesEntityExist(clazz: KClass<E>, entityId: String): Boolean
                where E : Entity, E : RealmObject =
            realm.query(clazz, "fId == $0", entityId).findFirst() != null
}

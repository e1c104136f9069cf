/*
 * Wraps a DAO so that writes pass through persistence hooks, while reads, deletes and queries go
 * straight to the DAO. Before put hands an object on, it runs the DTO's own prePersist and then
 * each interceptor, in the order given to the constructor.
 */
package io.dorbenor.shared.storage

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.storage.query.DAOQueryBuilder
import io.dorbenor.shared.storage.query.Query

open class StorageService<Type : BaseDTO>(val dao: DAO<Type>, vararg interceptors: StorageInterceptor<Type>) {
    val log = getLogger(this)

    init {
        log.debug { "init storage service" }
    }

    val interceptors: List<StorageInterceptor<Type>> = listOf(*interceptors)

    fun put(obj: Type): Operation<Type> {
        // A hook that throws stops the put before the DAO is called.
        prePersist(obj)
        return dao.put(obj)
    }

    fun get(id: String): Operation<Type?> =
        dao.get(id)

    fun getAll(ids: List<String>): Operation<out List<Type>> =
        dao.getAll(ids)

    fun deleteById(id: String): Operation<Boolean> =
        dao.deleteById(id)

    fun query(): Query<Type> =
        DAOQueryBuilder(dao)

    fun prePersist(obj: Type) {
        obj.prePersist()
        interceptors.forEach {
            it.prePersist(obj)
        }
    }
}

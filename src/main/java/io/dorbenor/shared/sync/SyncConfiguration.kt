/*
 * Holds the settings for one sync run: the DTO types to sync, the batch size, an optional
 * last-modified time and the progress listeners. The lambda constructor applies the caller's
 * settings first. It then logs an error for types outside the default set but keeps them, and
 * isValid later throws for them. The two derived lists split the fixed batch order by whether each
 * type was requested.
 */
package io.dorbenor.shared.sync

import com.soywiz.klock.DateTime
import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.logging.getLogger
import kotlin.reflect.KClass

class SyncConfiguration() {
    private val log = getLogger(this)
    /**
     * Defaults to every supported type.
     */
    var types: Set<KClass<out BaseDTO>> = SyncConstants.DEFAULT_SYNC_TYPES
    val batchSize: Int = 100
    var lastModified: DateTime? = null
    var progressListener: List<ProgressListener> = emptyList()

    constructor(config: SyncConfiguration.() -> Unit) : this() {
        config(this)
        // Types outside the default set are only reported, not rejected
        val notSupportedTypes = types.mapNotNull {
            if (!SyncConstants.DEFAULT_SYNC_TYPES.contains(it))
                it
            else null
        }
        if (notSupportedTypes.isNotEmpty()) {
            log.error(Exception("automatic stacktrace")) { "trying to sync types $types, which are not supported" }
        }
    }

    /**
     * Example: types {TagApiDTO, ContactApiDTO, UserApiDTO} gives [ContactApiDTO, TagApiDTO], and
     * UserApiDTO is dropped because it is not in the batch order.
     */
    val batchedTypes: List<KClass<out BaseDTO>> get() =
        SyncConstants.SYNC_TYPE_BATCH_ORDER.filter { types.contains(it) }

    val notRequestedTypes: List<KClass<out BaseDTO>> get() =
        SyncConstants.SYNC_TYPE_BATCH_ORDER.filter { !types.contains(it) }

    /**
     * Either returns true or throws IllegalStateException through error(), so it never returns
     * false.
     */
    fun isValid(): Boolean {
        if (!SyncConstants.DEFAULT_SYNC_TYPES.containsAll(types))
            error("$types contains types not defined in ${SyncConstants.DEFAULT_SYNC_TYPES}")
        if (batchSize <= 0)
            error("batchSize must be >0")
        return true
    }
}

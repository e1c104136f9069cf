/*
 * Serializable parameters for an initial sync request; each field starts at its default and the
 * constructor's builder block may then overwrite any of them.
 */
package io.dorbenor.shared.sync.data

import com.soywiz.klock.DateTime
import io.dorbenor.shared.serialization.DateTimeSerializer
import io.dorbenor.shared.sync.SyncConstants
import kotlinx.serialization.Serializable

@Serializable
class SyncInitialRequest {
    var batchSize: Int = 100
    var syncTypes: Set<String> = SyncConstants.DEFAULT_SYNC_TYPES.map { it.simpleName!! }.toSet()
    @Serializable(DateTimeSerializer::class)
    var lastModified: DateTime? = null

    /**
     * Field initializers run before block, so block can read and override the defaults.
     */
    constructor(block: SyncInitialRequest.() -> Unit) {
        block(this)
    }
}

/*
 * Each read returns a new mutable copy of the shared default sync types.
 */
package com.dorbenor.sync.constants

object SyncConstants {

    /***
     * Returns default supported DTOs
     */
    val SUPPORTED_CL_SYNC_TYPES get() = io.dorbenor.shared.sync.SyncConstants.DEFAULT_SYNC_TYPES.toMutableSet()

}

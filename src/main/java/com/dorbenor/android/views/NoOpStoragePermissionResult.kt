/*
 * A single shared callback that does nothing when invoked.
 */
package com.dorbenor.android.views

object NoOpStoragePermissionResult: () -> Unit {
    override fun invoke() {
    }
}

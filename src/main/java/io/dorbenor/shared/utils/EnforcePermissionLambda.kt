/*
 * Turns a permission check into an Operation: true yields a completed Operation holding null, and
 * false yields a failed one carrying an IllegalStateException that names the wanted permission.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.domain.dtos.communication.Permission

import kotlin.Unit

class EnforcePermissionLambda(private val wanted: Permission) :  (Boolean) -> Operation<Unit?> {
    override fun invoke(hasPermission: Boolean): Operation<Unit?> =
        when {
            hasPermission -> Operations.just(null)
            else -> Operations.error(IllegalStateException("You don't have the permission $wanted"))
        }
}

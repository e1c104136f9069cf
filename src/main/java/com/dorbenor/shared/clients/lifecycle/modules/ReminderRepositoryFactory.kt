/*
 * Creates a ReminderRepository when its Kodein singleton binding first resolves, passing it the
 * local TypedRealm taken from the same container.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.data.repository.document.ReminderRepository
import io.realm.kotlin.TypedRealm
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object ReminderRepositoryFactory : (NoArgBindingDI<Any>) -> ReminderRepository {
    override fun invoke(ctx: NoArgBindingDI<Any>): ReminderRepository {
        // Looked up by type alone; if no TypedRealm is bound, Kodein throws here on the first
        // ReminderRepository request.
        val localDataRealm: TypedRealm = ctx.instance()
        return ReminderRepository(localDataRealm)
    }
}

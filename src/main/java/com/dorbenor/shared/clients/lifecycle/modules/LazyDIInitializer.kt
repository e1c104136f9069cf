/*
 * A single function object that fills a Kodein main builder with the program's bindings. It
 * imports the repository module first, then the use-case, view-model and helper modules. It can be
 * passed wherever a (DI.MainBuilder) -> Unit is accepted.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.lifecycle.modules.usecases.accountUseCasesModule
import com.dorbenor.shared.clients.lifecycle.modules.usecases.actionUseCasesModule
import com.dorbenor.shared.clients.lifecycle.modules.usecases.companyUseCasesModule
import com.dorbenor.shared.clients.lifecycle.modules.usecases.conversationUseCasesModule
import com.dorbenor.shared.clients.lifecycle.modules.usecases.documentsUseCasesModule
import com.dorbenor.shared.clients.lifecycle.modules.usecases.dorbenorBoxUseCasesModule
import com.dorbenor.shared.clients.lifecycle.modules.usecases.remindersUseCasesModule
import com.dorbenor.shared.clients.lifecycle.modules.usecases.tagsUseCasesModule
import org.kodein.di.DI

internal object LazyDIInitializer: (DI.MainBuilder) -> Unit {
    /**
     * Only adds module imports to the given builder; it creates no instances itself.
     */
    override fun invoke(builder: DI.MainBuilder) {
        builder.import(repositoryModule)
        // Kodein rejects a type bound twice without override permission, so each type should be
        // bound in only one of these modules.
        builder.importAll(
            accountUseCasesModule,
            actionUseCasesModule,
            companyUseCasesModule,
            conversationUseCasesModule,
            documentsUseCasesModule,
            dorbenorBoxUseCasesModule,
            remindersUseCasesModule,
            tagsUseCasesModule,
            vmModule,
            helperModule
        )
    }
}

/*
 * Registers the reminder use cases in a Kodein DI module so callers can get them from the
 * container by type. Constructor arguments come either from instance(), which resolves another
 * binding in the same container, or directly from AppInstance properties. Each bind infers its
 * bound type from the lambda's return type.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.reminders.CheckMemberDocAccessUseCase
import com.dorbenor.shared.clients.domain.reminders.CreateReminderUseCase
import com.dorbenor.shared.clients.domain.reminders.DeleteReminderUseCase
import com.dorbenor.shared.clients.domain.reminders.EditReminderUseCase
import com.dorbenor.shared.clients.domain.reminders.ExportAllICalUseCase
import com.dorbenor.shared.clients.domain.reminders.FetchAllRemindersUseCase
import com.dorbenor.shared.clients.domain.reminders.FetchRemindersForDateSpanUseCase
import com.dorbenor.shared.clients.domain.reminders.FetchRemindersForDocumentUseCase
import com.dorbenor.shared.clients.domain.reminders.FetchReminderUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton

val remindersUseCasesModule = DI.Module("RemindersUseCasesModule") {
    bind {
        singleton {
            // Kodein builds a singleton lazily on its first retrieval, so
            // AppInstance.apiCallHelper and networkStatusProvider must already be set up by then;
            // that instance is reused afterwards.
            CheckMemberDocAccessUseCase(
                AppInstance.apiCallHelper.documentApi,
                AppInstance.networkStatusProvider
            )
        }
    }

    bind {
        singleton {
            // The two instance() calls are resolved by parameter type, so bindings for both types
            // must exist in the container that imports this module.
            CreateReminderUseCase(
                instance(),
                instance(),
            )
        }
    }
    bind {
        singleton {
            DeleteReminderUseCase(
                instance(),
            )
        }
    }
    bind {
        singleton {
            EditReminderUseCase(
                instance(),
            )
        }
    }

    bind {
        singleton {
            ExportAllICalUseCase(AppInstance.apiCallHelper.icalApi, AppInstance.networkStatusProvider)
        }
    }
    bind {
        // Unlike the other bindings here, provider builds a new FetchAllRemindersUseCase on every
        // retrieval.
        provider {
            FetchAllRemindersUseCase(
                instance(),
                AppInstance.teamInfoProvider,
            )
        }
    }
    bind {
        singleton {
            FetchRemindersForDateSpanUseCase(
                instance(),
                AppInstance.teamInfoProvider,
            )
        }
    }

    bind {
        singleton {
            FetchRemindersForDocumentUseCase(
                instance(),
            )
        }
    }

    bind {
        singleton {
            FetchReminderUseCase(
                instance(),
            )
        }
    }
}
